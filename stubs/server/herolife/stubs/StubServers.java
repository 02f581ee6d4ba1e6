// Entry point of the stand-ins for the app's outside peers: the cloud HTTP(S) API (CloudServer), the push server with
// the lock and hub behind it (PushServer, Lock, Hub), the lock's provisioning box (LockBox), the notice server
// (NoticeServer) and the smart-config device (SmartConfigDevice), all on 127.0.0.1 in daemon threads of this JVM.
// Host names resolve through stubs/hosts (-Djdk.net.hosts.file); the app's fixed IPs through the system properties
// herolife.lockbox.host / herolife.notice.host / herolife.esptouch.host = 127.0.0.1.
package herolife.stubs;

public class StubServers {
    private static StubState state;

    /** Starts every stand-in once; returns the shared state (what each received, reset()). */
    public static synchronized StubState start() {
        if (state != null) return state;
        StubState st = new StubState();
        Exception[] failure = new Exception[1];
        // servers started from a daemon thread make their own threads daemons as well
        Thread t = daemon(() -> {
            try {
                PushServer push = new PushServer(st);
                push.start();
                CloudServer.start(st);
                new LockBox().start(st, push);
                NoticeServer.start(st);
                SmartConfigDevice.start(st, push);
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw new IllegalStateException("stubs: " + failure[0], failure[0]);
        state = st;
        return st;
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stubs running: user " + StubState.USER + " / " + StubState.PASSWORD + ", lock " + StubState.LOCK_UUID
                + " (PIN " + StubState.LOCK_PIN + "), hub " + StubState.HUB_UUID);
        Thread.currentThread().join();
    }
}
