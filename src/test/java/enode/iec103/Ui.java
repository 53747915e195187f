package enode.iec103;

import enode.common.interfac.IENodeModule;
import enode.host.ExampleHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/** Test support: runs Swing code on the event thread and answers the modal dialogs it opens. */
public final class Ui {

    public interface Action {
        void run() throws Exception;
    }

    private Ui() {
    }

    /** Runs the action on the event dispatch thread and waits for it. */
    public static void onEdt(Action action) throws Exception {
        // invokeAndWait cannot be called from the event thread itself, so an action already on it
        // runs directly.
        if (SwingUtilities.isEventDispatchThread()) {
            action.run();
            return;
        }
        // Catching inside the runnable lets the caller get the action's own exception, not the
        // InvocationTargetException that invokeAndWait would wrap it in. An Error from the action
        // still comes out wrapped.
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
    }

    /** Runs a (blocking) action on the event thread; the first dialog it opens is passed to answer, on the event thread too. */
    public static void withDialog(Action action, Consumer<JDialog> answer) throws Exception {
        // Windows already open are remembered so that only a dialog opened by the action is
        // answered.
        Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
        AtomicReference<Throwable> answerFailure = new AtomicReference<>();
        // The answer must come from another thread because the action holds the event thread until
        // its modal dialog closes. The answer itself still runs on the event thread, through
        // invokeAndWait.
        Thread answerer = new Thread(() -> {
            try {
                JDialog dialog = waitForDialog(before);
                SwingUtilities.invokeAndWait(() -> answer.accept(dialog));
            } catch (Throwable t) {
                answerFailure.set(t);
            }
        });
        // A daemon thread that is still polling cannot keep the JVM alive.
        answerer.setDaemon(true);
        answerer.start();
        onEdt(action);
        answerer.join(10000);
        // A failed answer is reported only after the action has returned.
        if (answerFailure.get() != null) {
            throw new AssertionError("Answering the dialog failed", answerFailure.get());
        }
    }

    /**
     * Polls every 20 ms for up to 10 seconds and returns the first showing JDialog that was not
     * open before.
     */
    private static JDialog waitForDialog(Set<Window> before) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && !before.contains(window)) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("No dialog appeared");
    }

    /** Every component of the type below root that passes the test, in layout order. */
    public static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        // Depth first: a match comes before the matches inside it. The test is only called on
        // components of the type.
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(findAll((Container) child, type, test));
            }
        }
        return found;
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = findAll(root, type, test);
        if (found.isEmpty()) {
            throw new AssertionError("No " + type.getSimpleName() + " found");
        }
        // The first match in that order wins when several pass the test.
        return found.get(0);
    }

    /** Clicks the button with this text. */
    public static void click(Container root, String text) {
        // Buttons whose text is null never match.
        find(root, AbstractButton.class, b -> text.equals(b.getText())).doClick();
    }

    /** Adds a module to the host and answers its Client/Server question. */
    public static IENodeModule addModule(ExampleHost host, boolean client) throws Exception {
        AtomicReference<IENodeModule> module = new AtomicReference<>();
        // host.addModule blocks on the event thread until OK closes the Client/Server dialog.
        withDialog(() -> module.set(host.addModule()), dialog -> {
            find(dialog, JRadioButton.class, b -> b.getText().equals(client ? "Client" : "Server")).setSelected(true);
            click(dialog, "OK");
        });
        return module.get();
    }
}
