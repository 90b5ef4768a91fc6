package app.payment;

import static game.Harness.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import app.pay.SmsController;

/**
 * Tests run in name order on one running game. z_ comes last because it leaves a form waiting in
 * state -1 with its updater running.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PaymentFormTest {
    private static HttpServer server;
    private static int code;
    private static byte[] body;

    @BeforeClass
    public static void startGameAndServer() throws Exception {
        start();
        // Port 0 takes a free loopback port. serve() returns it as host:port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // code and body are static, so each serve call sets what the next request
                // receives.
                exchange.sendResponseHeaders(code, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static PaymentForm openForm() throws Exception {
        // A form from an earlier test may still be current, so the wait is for a different
        // PaymentForm.
        final Object before = current();
        SmsController.getInstance().sendTypeTwo(null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return current() instanceof PaymentForm && current() != before;
            }
        });
        PaymentForm form = (PaymentForm) current();
        // State 0 is the choice of payment method.
        assertEquals(0, PaymentForm.getState(form));
        return form;
    }

    private static void command(PaymentForm form, String which) throws Exception {
        form.commandAction((Command) get(form, which), form);
    }

    private static void choose(PaymentForm form, int choice) throws Exception {
        ((ChoiceGroup) get(form, "choiceGroup")).setSelectedIndex(choice, true);
        command(form, "okCommand");
    }

    private static void type(PaymentForm form, String field, String text) throws Exception {
        ((TextField) get(form, field)).setString(text);
    }

    private static String message(PaymentForm form) throws Exception {
        return ((StringItem) get(form, "messageItem")).getText();
    }

    private static void waitForState(final PaymentForm form, final int state) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return PaymentForm.getState(form) == state;
            }
        });
    }

    /**
     * The body holds the result, three amounts and an item name. Result 1 with 20, 2000 and 1600
     * reads "recharged 20 yuan, 2000 coins, 1600 extra coins".
     */
    private static String serve(int responseCode, int result) throws IOException {
        code = responseCode;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(result);
        out.writeInt(20);
        out.writeInt(2000);
        out.writeInt(1600);
        out.writeUTF("关卡激活");
        body = bytes.toByteArray();
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private static String deadHost() throws IOException {
        // The port is bound and then closed, so connecting to it fails and the "network failed"
        // answers show.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        socket.close();
        return "127.0.0.1:" + socket.getLocalPort();
    }

    private static void runStatus(String host) {
        // StatusTask runs on the test thread, so the form's state is final when run returns.
        new StatusTask(new PayClient(new String[] {host}), new PayStore(), (PaymentManager) InstanceProvider.getInstance(),
                "13800000000", "1234567890").run();
    }

    @Test
    public void a_smsChoiceConfirmsThenFailsToSendAndCancelReturnsToTheGame() throws Exception {
        PaymentForm form = openForm();
        // The offer prices the activation at 4 yuan, equal to 400 game K coins.
        assertTrue(text(form).indexOf("要花费4元（等于400游戏K币）,关卡激活") == 0);
        choose(form, 0);
        assertEquals(1, PaymentForm.getState(form));
        assertTrue(text(form).indexOf("关卡激活业务") > 0);
        command(form, "okCommand");
        // The confirmed send fails here. Cancel then has to hand the display back to the game
        // view.
        assertTrue(text(form).startsWith("短信发送失败"));
        command(form, "cancelCommand");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return current() == view;
            }
        });
    }

    @Test
    public void b_loginChecksThePhoneThenShowsTheMemberWithTooFewCoins() throws Exception {
        PaymentForm form = openForm();
        choose(form, 1);
        assertEquals(4, PaymentForm.getState(form));
        // Ten digits are refused as too short. An 11-digit phone passes this check.
        type(form, "phoneField", "1380000000");
        type(form, "passwordField", "1234");
        command(form, "okCommand");
        assertEquals("手机号码位数不足", message(form));
        type(form, "phoneField", "13800000000");
        // Three characters are refused. The password needs at least four.
        type(form, "passwordField", "123");
        command(form, "okCommand");
        assertEquals("密码位数不足", message(form));
        type(form, "passwordField", "1234");
        command(form, "okCommand");
        waitForState(form, 7);
        // State 7 is the logged-in member without enough coins. Here the member has 0.
        assertEquals("13800000000你好，你有0个游戏K币，不够支付，请选择充值", text(form));
    }

    @Test
    public void c_rechargeRunsTheStatusCheckAndShowsTheFailure() throws Exception {
        PaymentForm form = openForm();
        choose(form, 2);
        assertEquals(8, PaymentForm.getState(form));
        type(form, "cardNumberField", "1234567890");
        type(form, "passwordField", "9876");
        type(form, "phoneField", "13800000000");
        // Phone numbers that differ are refused before any request is made.
        type(form, "confirmPhoneField", "13900000000");
        command(form, "okCommand");
        assertEquals("两次输入的手机号码不一样", message(form));
        type(form, "confirmPhoneField", "13800000000");
        command(form, "okCommand");
        waitForState(form, 9);
        assertEquals("充值失败", text(form));
    }

    @Test
    public void d_statusCheckAnswersEachResultAndError() throws Exception {
        PaymentForm form = openForm();
        runStatus(serve(200, 1));
        // Result 1 moves to state 10 and offers to buy with the new coins. Result 0 gives a plain
        // failure.
        assertEquals(10, PaymentForm.getState(form));
        assertEquals("成功充值20元，获得2000个游戏K币，另额外获得1600个游戏K币。现在购买关卡激活吗？", text(form));
        runStatus(serve(200, 0));
        assertEquals("充值失败", text(form));
        // A non-200 code is shown in the text. A refused connection gives the network failure.
        runStatus(serve(500, 0));
        assertEquals("充值失败，错误500", text(form));
        runStatus(deadHost());
        assertEquals("充值失败，联网失败", text(form));
    }

    @Test
    public void e_memberUpdateFailsOnAnotherCodeOrNoServer() throws Exception {
        PaymentForm form = openForm();
        new UpdateTask(new PayClient(new String[] {serve(404, 0)}), new PayStore(), (PaymentManager) InstanceProvider.getInstance(),
                "13800000000", "1234").run();
        // showLogin moves the form away from 5 between the runs, so the second assertion proves
        // the refused connection also sets 5.
        assertEquals(5, PaymentForm.getState(form));
        form.showLogin();
        new UpdateTask(new PayClient(new String[] {deadHost()}), new PayStore(), (PaymentManager) InstanceProvider.getInstance(),
                "13800000000", "1234").run();
        assertEquals(5, PaymentForm.getState(form));
        assertEquals("登录失败，联网失败", text(form));
    }

    @Test
    public void z_statusCheckStillPendingKeepsWaiting() throws Exception {
        PaymentForm form = openForm();
        form.showRechargeProgress();
        runStatus(serve(200, 2));
        // This is longer than one ProgressUpdater tick, so the seconds text has appeared. Result 2
        // keeps the form in state -1.
        Thread.sleep(1500);
        assertEquals(-1, PaymentForm.getState(form));
        assertTrue(text(form).indexOf("秒") > 0);
    }
}
