/*
 * Stand-in for the weighing-scale indicator, a device: not the device, only enough of it for the
 * app to run against. It listens on 127.0.0.1 and answers the app's ASCII commands
 * ("\r\n" + code + " ") from its own state, printing each command it gets.
 * Alone: java stubs/ScaleStub.java PORT [WEIGHT]   (PORT 0 takes any free port)
 */
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ScaleStub {
    private final ServerSocket server;
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());
    /** Every command received, without its "\r\n" and trailing space. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final double weight;
    private double tare;
    private int seq;
    private double totalWeight;
    private String customer = "";
    private String product = "";
    /** buzzer code, near zero, weighing hi, weighing low, counting hi, counting low */
    private String[] limits = {"0", "", "", "", "", ""};

    public ScaleStub(int port, double weight) throws IOException {
        this.weight = weight;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        start(this::accept);
    }

    public static void main(String[] args) throws Exception {
        ScaleStub scale = new ScaleStub(Integer.parseInt(args[0]), args.length > 1 ? Double.parseDouble(args[1]) : 12.5);
        System.out.println("scale on 127.0.0.1:" + scale.getPort());
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Closes the listening socket and every connection, so a reader waiting on one sees its end. */
    public void close() throws IOException {
        server.close();
        synchronized (clients) {
            for (Socket client : clients) client.close();
        }
    }

    private static void start(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        try {
            while (true) {
                Socket client = server.accept();
                clients.add(client);
                start(() -> serve(client));
            }
        } catch (IOException closed) {
            // the stand-in was closed
        }
    }

    private void serve(Socket client) {
        try (InputStream in = client.getInputStream(); OutputStream out = client.getOutputStream()) {
            StringBuilder buffer = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                buffer.append((char) c);
                int start = buffer.indexOf("\r\n");
                int end = start == -1 ? -1 : buffer.indexOf(" ", start + 2);
                if (end != -1) {
                    String reply = answer(buffer.substring(start + 2, end));
                    buffer.delete(0, end + 1);
                    if (reply != null) out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        } catch (IOException closed) {
            // the app or the stand-in closed the connection
        }
    }

    /** The reply to one command, or null where the scale answers nothing. */
    public synchronized String answer(String command) {
        System.out.println("scale got: " + command.replace('\u001f', ' '));
        received.add(command);
        String code = command.length() < 2 ? command : command.substring(0, 2);
        String data = command.substring(code.length()).replace('\u001f', ' ');
        switch (code) {
            case "j": return record() + "\r\n";
            case "AA": return customer + "\r\n";
            case "AB": return product + "\r\n";
            case "Aq": return String.join(";", limits) + "\r\n";
            case "SA": customer = data; return "OK\r\n";
            case "SB": product = data; return "OK\r\n";
            case "Sq": limits = data.split(";", -1); return "OK\r\n";
            case "St": tare = Double.parseDouble(data); return null;
            case "I": seq++; totalWeight += weight - tare; return null;
            default: return null;
        }
    }

    /** One j record: the 22 fields in the order the app reads them, in weighing mode. */
    private String record() {
        double net = weight - tare;
        String high = limits[2];
        String low = limits[3];
        String result = "";
        if (!high.isEmpty() && net > Double.parseDouble(high)) result = "Above";
        else if (!low.isEmpty() && net < Double.parseDouble(low)) result = "Below";
        else if (!high.isEmpty() || !low.isEmpty()) result = "Accept";
        LocalDateTime now = LocalDateTime.now();
        return String.join(";", "1", String.valueOf(seq), "0", "1", "1",
                now.format(DateTimeFormatter.ISO_LOCAL_DATE), now.format(DateTimeFormatter.ofPattern("HH:mm:ss")),
                customer, product, net < 0 ? "Under" : "Stable", kg(weight), kg(tare), kg(net), low, high, result,
                kg(totalWeight), "kg", "0", "0", "g", "0");
    }

    private static String kg(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
