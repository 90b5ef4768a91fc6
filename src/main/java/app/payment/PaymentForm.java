/*
 * Drives one LCDUI form through the screens of an in-game purchase flow: SMS billing, a
 * coin-account login and payment, a prepaid-card recharge, plus a ranking list, a network
 * verification prompt and an error screen. Each show method clears the form, swaps in freshly
 * built OK and Cancel commands, appends its items and records a numeric state. commandAction then
 * reads that state to choose which PaymentManager method the pressed command triggers. Input
 * fields and the choice group are rebuilt per screen and kept in fields, so a state's branch reads
 * only the items its own screen created.
 */
package app.payment;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class PaymentForm extends Form implements CommandListener {
	private Command                              okCommand;
	private Command                              cancelCommand;
	/**
	 * Screen code set by the last show method and read by commandAction; -1 marks progress screens
	 * that carry no commands, so no branch matches them.
	 */
	private int                                  state;
	/**
	 * Receives every user decision; it must be set through setCallback before any command is
	 * pressed, or commandAction fails with a NullPointerException.
	 */
	private PaymentManager callback;
	/**
	 * Shared by three screens: the payment method list (state 0), the recharge method list (state
	 * 7) and the ranking list (state 11). Its selected index is read only in those states.
	 */
	private ChoiceGroup                          choiceGroup;
	private ChoiceGroup                          faceValueGroup;
	private TextField                            phoneField;
	private TextField                            passwordField;
	private TextField                            cardNumberField;
	private TextField                            confirmPhoneField;
	/**
	 * Rebuilt by the login and recharge screens and used to show validation errors in place,
	 * without leaving the screen.
	 */
	private StringItem                           messageItem;
	// Maps choice list positions to indices into PayMethods.payMethodNames
	private final int[][]                        choiceMap = new int[][] {
		{ 0, 1, 2 },
		{ 0, 2 } 
	};

	/**
	 * Registers the form as its own listener, so every command added later by a show method is
	 * delivered to commandAction.
	 */
	public PaymentForm(String title) {
		super(title);
		setCommandListener(this);
	}

	/**
	 * Replaces any earlier callback; all navigation decisions go through this single reference.
	 */
	public final void setCallback(PaymentManager callback) {
		this.callback = callback;
	}

	/**
	 * Commands are matched by identity against the current okCommand and cancelCommand. A command
	 * that is not one of those, or a press in any state without a branch (such as -1), does
	 * nothing.
	 */
	public final void commandAction(Command cmd, Displayable d) {
		if (this.state == 0) {
			if (cmd == this.cancelCommand) {
				this.callback.markDone();
				return;
			}
			if (cmd == this.okCommand) {
				// The selected position is translated through row 0 of choiceMap before it is
				// compared. For example, position 1 maps to method index 1, which calls
				// showCancel.
				if (this.choiceMap[0][this.choiceGroup.getSelectedIndex()] == 0) {
					this.callback.resumePayment();
					return;
				}
				if (this.choiceMap[0][this.choiceGroup.getSelectedIndex()] == 1) {
					this.callback.showCancel();
					return;
				}
				if (this.choiceMap[0][this.choiceGroup.getSelectedIndex()] == 2) {
					this.callback.showMain();
					return;
				}
			} 
		} else if(this.state == 1){
			if (cmd == this.cancelCommand) {
				this.callback.showRemaining();
				return;
			}
			if (cmd == this.okCommand) {
				this.callback.sendPayment();
				return;
			}
		} else if (this.state == 3) {
			if (cmd == this.okCommand) {
				this.callback.sendWithOrderSeq();
				return;
			}
			if (cmd == this.cancelCommand) {
				this.callback.markFinished();
				return;
			}
		} else if (this.state == 4) {
			if (cmd == this.okCommand) {
				// The phone field is capped at 11 characters, so this check accepts exactly 11. A
				// 10-digit entry shows the error and stays on the form.
				if (this.phoneField.getString().length() < 11) {
					this.messageItem.setText("手机号码位数不足");
					return;
				}
				// The password field is capped at 4 characters, so only a full 4-character
				// password reaches onResponse.
				if (this.passwordField.getString().length() < 4) {
					this.messageItem.setText("密码位数不足");
					return;
				}
				this.callback.onResponse(this.phoneField.getString(),
						this.passwordField.getString());
				return;
			}
			if (cmd == this.cancelCommand) {
				this.callback.showRemaining();
				return;
			}
		} else if (this.state == 5) {
			if (cmd == this.okCommand) {
				this.callback.showCancel();
				return;
			}
			if (cmd == this.cancelCommand) {
				this.callback.showRemaining();
				return;
			}
		} else if (this.state == 6) {
			if (cmd == this.okCommand) {
				this.callback.retryPayment();
				return;
			}
			if (cmd == this.cancelCommand) {
				this.callback.showRemaining();
				return;
			}
		} else if (this.state == 2) {
			if (cmd == this.okCommand) {
				this.callback.markFinished();
				return;
			}
		} else if (this.state == 7) {
			if (cmd == this.okCommand) {
				// Row 1 of choiceMap has two entries, so list position 0 gives method 0 and
				// position 1 gives method 2. Method 1 cannot be chosen here, and the list offers
				// no default selection.
				if (this.choiceMap[1][this.choiceGroup.getSelectedIndex()] == 0) {
					this.callback.resumePayment();
					return;
				}
				if (this.choiceMap[1][this.choiceGroup.getSelectedIndex()] == 2) {
					this.callback.showMain();
					return;
				}
			}else if (cmd == this.cancelCommand) {
				this.callback.markDone();
				return;
			}
		} else if (this.state == 8) {
			if (cmd == this.okCommand) {
				if (this.phoneField.getString().length() < 11) {
					this.messageItem.setText("手机号码位数不足");
					return;
				}
				// Both entries are compared character for character after the length check. A
				// mismatch keeps the user on the form with a message.
				if (!this.phoneField.getString().equals(this.confirmPhoneField.getString())) {
					this.messageItem.setText("两次输入的手机号码不一样");
					return;
				}
				// The face value is parsed from the selected popup label, for example the third
				// entry gives 50. Card number and password go through without any length checks.
				this.callback.sendRequest(this.cardNumberField.getString(),
						this.passwordField.getString(),
						this.phoneField.getString(),
						Integer.parseInt(this.faceValueGroup.getString(this.faceValueGroup.getSelectedIndex())));
				return;
			}
			if (cmd == this.cancelCommand) {
				this.callback.showRemaining();
				return;
			}
		} else if (this.state == 9) {
			if (cmd == this.okCommand) {
				this.callback.showMain();
				return;
			}
			if (cmd == this.cancelCommand) {
				this.callback.showRemaining();
				return;
			}
		} else if (this.state == 10) {
			if (cmd == this.okCommand) {
				this.callback.retryPayment();
				return;
			}
			if (cmd == this.cancelCommand) {
				this.callback.showRemaining();
				return;
			}
		} else if (this.state == 11) {
			if (cmd == this.okCommand) {
				// Passes the raw list position, which matches the order in which showRankings
				// appended the names.
				this.callback.openLink(this.choiceGroup.getSelectedIndex());
				return;
			}
			if (cmd == this.cancelCommand) {
				this.callback.exitApp();
				return;
			}
		} else if (this.state == 12) {
			if (cmd == this.okCommand) {
				this.callback.onRequestComplete(true);
				return;
			}
			if (cmd == this.cancelCommand) {
				this.callback.onRequestComplete(false);
				return;
			}
		} else if (this.state == 13) {
			if (cmd == this.okCommand) {
				this.callback.openUrlAndContinue();
				return;
			}
			if (cmd == this.cancelCommand) {
				this.callback.exitApp();
				return;
			}
		} else if (this.state == 14) {
			// The error screen adds only a Cancel command, so OK has no branch here.
			if (cmd == this.cancelCommand) {
				this.callback.markDone();
				return;
			}
		} else if (this.state == 15) {
			if (cmd == this.okCommand) {
				this.callback.resendPayment();
				return;
			}
			if (cmd == this.cancelCommand) {
				this.callback.showRemaining();
				return;
			}
		} 
	}

	/**
	 * Builds the purchase offer showing price, coin equivalent and item, then lists every method
	 * from row 0 of choiceMap with the first one preselected.
	 */
	public final void showPurchasePrompt(int smsfee, int virtualcoin, String itemDesc) {
		this.deleteAll();
		// Removing the old commands before adding new ones keeps a single OK/Cancel pair on the
		// form. Otherwise earlier pairs would pile up across screens.
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("确定", Command.OK, 1);
		this.cancelCommand = new Command("取消", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append("要花费" + smsfee + "元（等于" + virtualcoin
				+ "游戏K币）," + itemDesc + "，是否购买？");
		this.choiceGroup = new ChoiceGroup("请选择支付方式：", Choice.EXCLUSIVE);
		this.append(this.choiceGroup);
		// Labels come from PayMethods.payMethodNames, indexed through choiceMap, so list order and
		// name order can differ.
		for (int i = 0; i < this.choiceMap[0].length; i++) {
			this.choiceGroup.append(PayMethods.payMethodNames[this.choiceMap[0][i]], null);
		}
		// Preselecting position 0 guarantees getSelectedIndex returns a valid position when OK is
		// pressed in state 0.
		this.choiceGroup.setSelectedIndex(0, true);
		this.state = 0;
	}

	/**
	 * Shows the provider, service, per-message fee, message count and service number before any
	 * SMS is sent. The state is set to 1 so OK leads to sendPayment.
	 */
	public final void showSmsConfirm(String providerName, String buySth,
			int totalNum, int costSmsFee, String serviceNum) {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("确认", Command.OK, 1);
		this.cancelCommand = new Command("返回", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append("您将选择" + providerName + "提供的" + buySth + "业务");
		this.append("信息费" + costSmsFee + "元/条（不含通信费），"
				+ "共需发送短信" + totalNum + "条(由中国移动代收)，");
		this.append("继续点播开始享受服务，返回则不扣费。"
				+ "客服电话：" + serviceNum);
		this.state = 1;
	}

	/**
	 * Shows one more message than totalNum. For example, totalNum 3 displays 4 messages: 3 billed
	 * plus 1 activation message. State 15 makes OK call resendPayment.
	 */
	public final void showSmsPurchasePrompt(int totalNum,int costSmsFee) {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("确认", Command.OK, 1);
		this.cancelCommand = new Command("返回", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append("发送" + (totalNum + 1) + "条短信购买");
		this.append("包含" + totalNum + "条计费短信（" + costSmsFee + "元/条，不含通讯费）" + "和1条普通短信激活使用");
		this.state = 15;
	}

	/**
	 * Has no commands, and the state is -1, so the user cannot act until another show method
	 * replaces this screen.
	 */
	public final void showSending() {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.append("短信发送中，请稍候...");
		this.state = -1;
	}

	/**
	 * Reports progress between messages, for example sentNum 1 and restNum 2. It reuses state 1 so
	 * that OK sends the next message.
	 */
	public final void showSmsSent(int sentNum, int restNum,
			String providerName, String buySth, int costSmsFee,
			String serviceNum) {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("确认", Command.OK, 1);
		this.cancelCommand = new Command("返回", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append("已经发送第" + sentNum + "条短信，还需发送"
				+ restNum + "条短信，请点击确认"
				+ "。您将选择"
				+ providerName + "公司提供的" + buySth
				+ "业务，信息费" + costSmsFee
				+ "元/条（不含通信费，由中国移动代收），"
				+ "继续点播开始享受服务，返回则不继续扣费。" + "客服电话："
				+ serviceNum);
		this.state = 1;
	}

	/**
	 * Also uses state 1, so the retry button goes through sendPayment, the same path as the first
	 * attempt.
	 */
	public final void showSmsFailed() {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("重试", Command.OK, 1);
		this.cancelCommand = new Command("返回", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append("短信发送失败，请授权程序发送短信");
		this.state = 1;
	}

	/**
	 * State 3 sends the final activation message on OK, or finishes without it on Cancel.
	 */
	public final void showPurchaseSuccess(String serviceNum) {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("确定", Command.OK, 1);
		this.cancelCommand = new Command("取消", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append("恭喜你，购买成功！");
		this.append("请按确定键发送最后1条短信到" + serviceNum
				+ "进行激活使用（只收取基本通信费）");
		this.state = 3;
	}

	/**
	 * Builds new phone and password fields and a message item that commandAction reads in state 4.
	 * Reading them in another state would get whatever the last screen that built them left
	 * behind.
	 */
	public final void showLogin() {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("登录", Command.OK, 1);
		this.cancelCommand = new Command("返回", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		// The field holds at most 11 characters, which together with the length check in
		// commandAction requires exactly 11.
		this.phoneField = new TextField("手机号码：", "", 11, TextField.ANY);
		this.passwordField = new TextField("登录密码：", "", 4,
				TextField.PASSWORD);
		this.append(this.phoneField);
		this.append(this.passwordField);
		this.messageItem = new StringItem("", "");
		this.append(this.messageItem);
		this.append("请登录查询游戏K币");
		this.append("游戏K币介绍：");
		this.append("让你开心、方便玩游戏的游戏K币哦。用神州行充值，20元充值卡，获得2000个，赠送1600个游戏K币！");
		// The text after the fields is display only; nothing reads it back.
		this.state = 4;
	}

	public final void showLoggingIn() {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.append("登录中，请稍候....");
		this.state = -1;
	}

	/**
	 * Shows the caller's message. In state 5, OK leads to showCancel and Cancel returns via
	 * showRemaining.
	 */
	public final void showLoginRetry(String promptMessage) {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("重试", Command.OK, 1);
		this.cancelCommand = new Command("返回", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append(promptMessage);
		this.state = 5;
	}

	/**
	 * Shows the member's balance as enough to pay. State 6 sends OK to retryPayment.
	 */
	public final void showPayment(String membername, int cost) {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("支付", Command.OK, 1);
		this.cancelCommand = new Command("返回", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append(membername + "你好，你有" + cost + "个游戏K币，足够支付");
		this.state = 6;
	}

	/**
	 * Builds the recharge method list from row 1 of choiceMap. Unlike showPurchasePrompt, it sets
	 * no selection explicitly before entering state 7.
	 */
	public final void showInsufficientCoins(String membername, int cost_coin) {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("确定", Command.OK, 1);
		this.cancelCommand = new Command("取消", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append(membername + "你好，你有" + cost_coin + "个游戏K币，不够支付，请选择充值");
		this.choiceGroup = new ChoiceGroup("支付方式：", Choice.EXCLUSIVE);
		this.append(this.choiceGroup);
		for (int i = 0; i < this.choiceMap[1].length; i++) {
			this.choiceGroup.append(PayMethods.payMethodNames[this.choiceMap[1][i]], null);
		}
		this.state = 7;
	}

	public final void showPaying() {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.append("游戏K币支付中，请稍候....");
		this.state = -1;
	}

	/**
	 * Adds only an OK command, which in state 2 calls markFinished. The balance shown is the
	 * caller's value.
	 */
	public final void showPurchaseDone(int cost_coin) {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("确定", Command.OK, 1);
		this.addCommand(this.okCommand);
		this.append("购买成功！你现在还有" + cost_coin + "个游戏K币，按“确定”返回游戏");
		this.state = 2;
	}

	/**
	 * Shares state 6 with showPayment, so its retry button also calls retryPayment.
	 */
	public final void showPromptRetry(String prompt) {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("重试", Command.OK, 1);
		this.cancelCommand = new Command("返回", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append(prompt);
		this.state = 6;
	}

	/**
	 * Same state and single OK command as showPurchaseDone, but without a balance.
	 */
	public final void showPurchaseSuccessReturn() {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("确定", Command.OK, 1);
		this.addCommand(this.okCommand);
		this.append("恭喜你，购买成功！请按确定键返回游戏");
		this.state = 2;
	}

	/**
	 * Rebuilds the card, password and both phone fields plus the face-value popup. It replaces the
	 * login screen's phoneField and passwordField, so state 8 reads only values entered here.
	 */
	public final void showRechargeForm() {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("确认", Command.OK, 1);
		this.cancelCommand = new Command("取消", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.cardNumberField = new TextField("神州行卡号:", "", 20, TextField.ANY);
		this.passwordField = new TextField("神州行密码：", "", 20, TextField.PASSWORD);
		this.phoneField = new TextField("要充值的手机号码：", "", 11, TextField.ANY);
		this.confirmPhoneField = new TextField("再确认一次手机号码：", "", 11, TextField.ANY);
		this.faceValueGroup = new ChoiceGroup("充值卡面值：", Choice.POPUP);
		// Every label is a plain integer, so the Integer.parseInt call in state 8 can read
		// whichever one is selected.
		String[] values = { "20", "30", "50", "100", "300", "500" };
		for (int i = 0; i < values.length; i++) {
			this.faceValueGroup.append(values[i], null);
		}
		this.append(this.cardNumberField);
		this.append(this.passwordField);
		this.append(this.faceValueGroup);
		this.append(this.phoneField);
		this.append(this.confirmPhoneField);
		this.messageItem = new StringItem("", "");
		this.append(this.messageItem);
		this.state = 8;
	}

	/**
	 * Creates four empty status items and hands them, together with this form, to a
	 * ProgressUpdater run on a new thread. No command is added, so updates from that thread are
	 * the only way this screen changes.
	 */
	public final void showRechargeProgress() {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		StringItem tellTime = new StringItem("计时：", "");
		StringItem tellCharging = new StringItem("", "");
		StringItem tellOrderId = new StringItem("", "");
		StringItem tellPayDate = new StringItem("", "");
		this.append("手机充值中……");
		this.append("预计需要1到2分钟，请耐心等候。");
		this.append(tellTime);
		this.append(tellCharging);
		this.append(tellOrderId);
		this.append(tellPayDate);
		this.append("充值成功后，可通过游戏k币来支付。" 
				+"用手机号码来登录，初始密码是手机"
				+"号码的末四位。如有疑问，可打客服" 
				+"电话010-55500000-0000");
		// A new thread starts on every call, so calling this method twice runs two updaters at the
		// same time.
		Thread timer = new Thread(new ProgressUpdater(this, tellTime, this,
				tellCharging, tellOrderId, tellPayDate));
		timer.start();
		this.state = -1;
	}

	/**
	 * State 9 sends OK to showMain and Cancel to showRemaining, even though the button is labelled
	 * as a retry.
	 */
	public final void showRetryMessage(String retryMessage) {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("重试", Command.OK, 1);
		this.cancelCommand = new Command("返回", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append(retryMessage);
		this.state = 9;
	}

	/**
	 * Shows the recharge amount, coins gained and bonus coins, then offers the item. State 10
	 * sends OK to retryPayment.
	 */
	public final void showRechargeSuccess(int chargeAmount, int cost_coin, int freeCoin, String itemDesc) {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("确定", Command.OK, 1);
		this.cancelCommand = new Command("返回", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append("成功充值" + chargeAmount + "元，获得"
				+ cost_coin + "个游戏K币，另额外获得" + freeCoin
				+ "个游戏K币。现在购买" + itemDesc + "吗？");
		this.state = 10;
	}

	/**
	 * Numbers the entries from 1 in the visible text. For example, the first pair shows as "1)"
	 * followed by its first string. The list position passed on OK still starts from 0.
	 */
	public final void showRankings(StringPair[] names) {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("确定", Command.OK, 1);
		this.cancelCommand = new Command("退出", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.choiceGroup = new ChoiceGroup("热门游戏排行榜：", Choice.EXCLUSIVE);
		this.append(this.choiceGroup);
		for (int i = 0; i < names.length; i++) {
			this.choiceGroup.append((i + 1) + ")" + names[i].getFirst(), null);
		}
		this.state = 11;
	}

	/**
	 * State 12 reports the yes or no answer as a boolean to onRequestComplete.
	 */
	public final void showSmsAuthPrompt() {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("是", Command.OK, 1);
		this.cancelCommand = new Command("否", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append("发送短信前需要联网进行正版认证（只产生流量费），是否继续？");
		this.state = 12;
	}

	/**
	 * A progress screen with no commands and state -1, like the other waiting screens.
	 */
	public final void showVerifying() {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.append("正版验证中，请稍候....");
		this.state = -1;
	}

	/**
	 * State 13 sends OK to openUrlAndContinue and Cancel to exitApp.
	 */
	public final void showFreeGamePrompt() {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.okCommand = new Command("去看看", Command.OK, 1);
		this.cancelCommand = new Command("不了", Command.CANCEL, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.cancelCommand);
		this.append("恭喜你，你获得了1款免费的正版游戏，有时间现在就去选选看吧！（需要联网下载）");
		this.state = 13;
	}

	/**
	 * Only a Cancel command is added. In state 14 it calls markDone.
	 */
	public final void showSystemError(String errorMessage) {
		this.deleteAll();
		if (this.okCommand != null) {
			this.removeCommand(this.okCommand);
		}
		if (this.cancelCommand != null) {
			this.removeCommand(this.cancelCommand);
		}
		this.cancelCommand = new Command("返回", Command.CANCEL, 1);
		this.addCommand(this.cancelCommand);
		this.append("系统错误！");
		this.append(errorMessage);
		this.state = 14;
	}

	// Returns the form's current screen state
	static int getState(PaymentForm form) {
		// Static and package-private, so other classes in this package can read the screen state
		// without a public getter.
		return form.state;
	}
}
