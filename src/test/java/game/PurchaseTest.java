package game;

import static game.Harness.*;
import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.pay.SmsController;
import app.payment.InstanceProvider;
import app.payment.PaymentForm;

/**
 * Tests a to c need purchases to answer unpaid; only d sets the paid flag. The order matters
 * because d stores the activation.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start();
        key(Canvas.FIRE);
        waitForScreen(screens.menuScreen);
    }

    private static PaymentForm waitForForm() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return current() instanceof PaymentForm;
            }
        });
        PaymentForm form = (PaymentForm) current();
        // Each prompt reached here must be the level activation item.
        assertTrue(text(form).indexOf("关卡激活") > 0);
        return form;
    }

    private static void cancel(PaymentForm form) throws Exception {
        // Drives the cancel command directly, then waits until the game canvas is shown again.
        form.commandAction((Command) get(form, "cancelCommand"), form);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return current() == view;
            }
        });
    }

    @Test
    public void a_unpaidModeSelectShowsThePaymentFormAndCancelReturns() throws Exception {
        key(Canvas.FIRE);
        waitForScreen(screens.modeScreen);
        key(Canvas.FIRE);
        cancel(waitForForm());
        assertSame(screens.modeScreen, view.getScreen());
    }

    @Test
    public void b_unpaidReadyScreenShowsThePaymentForm() throws Exception {
        screens.gameScreen.resetGame();
        final PlayScreen ready = (PlayScreen) get(screens.gameScreen, "resultScreen");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // FIRE is sent only once the particles are gone, as in PlayTest's waitForResult.
                return ((SpriteList) get(ready, "particles")).isEmpty();
            }
        });
        key(Canvas.FIRE);
        cancel(waitForForm());
        assertSame(ready, view.getScreen());
    }

    @Test
    public void c_unpaidFailedLevelReturnsToTheMenu() throws Exception {
        view.setScreen(screens.gameScreen);
        set(screens.gameScreen, "stepsLeft", Integer.valueOf(1));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return view.getScreen() instanceof PlayScreen;
            }
        });
        key(Canvas.FIRE);
        waitForScreen(screens.menuScreen);
        // An unpaid failure goes back to the menu and records no type-one purchase.
        assertFalse(SmsController.getInstance().isTypeOneLimitReached());
    }

    @Test
    public void d_paidLevelActivationIsStoredAcrossARestart() throws Exception {
        InstanceProvider.setPaid(true);
        key(Canvas.FIRE);
        waitForScreen(screens.modeScreen);
        key(Canvas.FIRE);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SmsController.getInstance().isTypeTwoLimitReached();
            }
        });
        // Paid is turned off and the controller re-initialised, as a restart would do. The limit
        // must therefore come from what was stored.
        InstanceProvider.setPaid(false);
        SmsController.getInstance().init(midlet, view);
        assertTrue(SmsController.getInstance().isTypeTwoLimitReached());
        // With the limit stored, FIRE starts play without any form.
        key(Canvas.FIRE);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return view.getScreen() instanceof PlayScreen;
            }
        });
    }
}
