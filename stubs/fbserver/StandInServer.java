/*
 * STAND-IN for the database server, which these machines don't have. It speaks the driver's wire
 * protocol (../shared/DESIGN.md, section 3) and hands the SQL to an embedded HSQLDB. One process
 * serves several named in-memory databases, each on its own port, and the exec service that
 * answers a database's status and port by its name.
 */
package fbserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StandInServer {

    /** The exec service's port, as the driver's FBJExecHandler knows it. */
    public static final int EXEC_PORT = 20020;

    static final int STOPPED = 0, RUNNING = 2, UNKNOWN = -1;

    private static StandInServer instance;

    private final Map<String, Database> databases = Collections.synchronizedMap(new HashMap<>());
    private final ServerSocket execSocket;

    /** Serves the databases named as NAME:PORT arguments, or DEMO:20021 and TEST:20022. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start();
        if (args.length == 0) args = new String[] {"DEMO:20021", "TEST:20022"};
        for (String arg : args) {
            String[] nameAndPort = arg.split(":");
            server.addDatabase(nameAndPort[0], Integer.parseInt(nameAndPort[1]));
            System.out.println("database " + nameAndPort[0] + " on port " + nameAndPort[1]);
        }
        System.out.println("exec service on port " + EXEC_PORT + "; stop with Ctrl-C");
        Thread.currentThread().join();
    }

    /** The one server of this process, started on first use. */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) instance = new StandInServer();
        return instance;
    }

    private StandInServer() throws IOException {
        execSocket = new ServerSocket(EXEC_PORT, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket s = execSocket.accept();
                daemon(() -> serveExec(s));
            }
        });
    }

    /** Starts a database, or gives the one already serving under that name. */
    public Database addDatabase(String name, int port) throws IOException, SQLException {
        synchronized (databases) {
            Database db = databases.get(name);
            if (db == null) {
                db = new Database(name, port);
                databases.put(name, db);
            }
            return db;
        }
    }

    private void serveExec(Socket s) throws IOException {
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                String request = readString(in);
                Database db = databases.get(request.substring(1));
                int answer = request.charAt(0) == 'p'
                        ? (db == null ? -1 : db.port)
                        : (db == null ? UNKNOWN : db.running ? RUNNING : STOPPED);
                writeString(out, String.valueOf(answer));
            }
        }
    }

    static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    interface Task { void run() throws Exception; }

    static void daemon(Task task) {
        Thread t = new Thread(() -> {
            try {
                task.run();
            } catch (IOException e) {
                // the socket was closed
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** One named database: its HSQLDB engine, its passwords, its stored values and its sessions. */
    public static class Database {
        final String name;
        final int port;
        final String jdbcUrl;
        volatile boolean running = true;
        String databasePassword;
        final Map<String, String> userPasswords = new HashMap<>();
        final Map<String, byte[]> values = Collections.synchronizedMap(new HashMap<>());
        final Map<String, Character> valueKinds = Collections.synchronizedMap(new HashMap<>());
        private long valueCount;
        final Set<StandInSession> sessions = Collections.synchronizedSet(new HashSet<>());
        private final ServerSocket serverSocket;
        private final Connection keeper;

        Database(String name, int port) throws IOException, SQLException {
            this.name = name;
            this.port = port;
            this.jdbcUrl = "jdbc:hsqldb:mem:" + name;
            keeper = DriverManager.getConnection(jdbcUrl, "SA", "");
            serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (true) {
                    StandInSession session = new StandInSession(this, serverSocket.accept());
                    sessions.add(session);
                    daemon(session::serve);
                }
            });
        }

        /** Keeps a value under a new handle: 16 characters of id, then the size as 8 hex digits. */
        synchronized String store(byte[] value, char kind) {
            String handle = String.format("%016X%08X", ++valueCount, value.length);
            values.put(handle, value);
            valueKinds.put(handle, kind);
            return handle;
        }

        /** Drops the socket of every open session, as a failing network would. */
        public void dropSessions() {
            synchronized (sessions) {
                for (StandInSession session : sessions) session.close();
                sessions.clear();
            }
        }

        void stop() throws IOException {
            running = false;
            serverSocket.close();
            dropSessions();
        }
    }
}
