/*
 * Stand-in servers for what the app reaches over the network and these machines can't: the
 * forest web service (SOAP 1.1 over HTTPS on port 443, soap.example), the weather page
 * (www.cwb.gov.tw) and the blossom photos (photos.example), both on port 80. It listens on
 * 127.0.0.1 and answers from the data files in stubs/data and stubs/photos; the hosts file in
 * stubs/ points the app's names here.
 * Usage: StandInServer <stubs folder> <keystore with soap.example's key> <folder for feedback.txt>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class StandInServer {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String TEMPURI = "http://tempuri.org/";
    static Path stubs;
    static Path feedbackFile;

    public static void main(String[] args) throws Exception {
        // Stops with the build that started it.
        ProcessHandle.current().parent().ifPresent(build -> build.onExit().thenRun(() -> System.exit(0)));
        stubs = Paths.get(args[0]);
        feedbackFile = Paths.get(args[2], "feedback.txt");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        InetAddress local = InetAddress.getByName("127.0.0.1");
        HttpsServer soap = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        soap.setHttpsConfigurator(new HttpsConfigurator(tls));
        soap.createContext("/AlishanWS.asmx", StandInServer::soap);
        soap.start();
        HttpServer web = HttpServer.create(new InetSocketAddress(local, 80), 0);
        web.createContext("/", StandInServer::web);
        web.start();
    }

    /** The forest web service: getNews, getOpenFlower and uploadFeedback; a Fault for anything else. */
    static void soap(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node soapBody = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
            Element method = soapBody == null ? null : firstElement(soapBody);
            if (method == null) {
                throw new IllegalArgumentException("The request holds no method in a SOAP Body");
            }
            String name = method.getLocalName();
            if (!TEMPURI.equals(method.getNamespaceURI())) {
                throw new IllegalArgumentException("Unknown namespace " + method.getNamespaceURI());
            }
            String result;
            switch (name) {
                case "getNews":
                    result = Files.readString(stubs.resolve("data/news.json"));
                    break;
                case "getOpenFlower":
                    result = Files.readString(stubs.resolve("data/openflower.json"));
                    break;
                case "uploadFeedback":
                    result = uploadFeedback(method);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown method " + name);
            }
            body = "<" + name + "Response xmlns=\"" + TEMPURI + "\"><" + name + "Result>" + escape(result)
                    + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
        send(exchange, status, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
    }

    /** Appends the three fields to the feedback file, or names the first empty or blank one. */
    static String uploadFeedback(Element method) throws IOException {
        StringBuilder line = new StringBuilder();
        for (String field : new String[]{"EMail", "Name", "Feedback"}) {
            Node value = method.getElementsByTagNameNS("*", field).item(0);
            if (value == null || value.getTextContent().trim().isEmpty()) {
                return field + " is empty";
            }
            line.append(value.getTextContent().replace('\t', ' ').replace('\n', ' ')).append(field.equals("Feedback") ? "\n" : "\t");
        }
        Files.writeString(feedbackFile, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return "Success!";
    }

    /** The weather page and the blossom photos, told apart by the Host header. */
    static void web(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Path file = null;
        String type = "text/html; charset=utf-8";
        if (host.equals("www.cwb.gov.tw") && path.equals("/V7/observe/24real/Data/46753.htm")) {
            file = stubs.resolve("data/46753.htm");
        } else if (host.equals("photos.example")) {
            Path photos = stubs.resolve("photos");
            file = photos.resolve(path.substring(1)).normalize();
            file = file.startsWith(photos) ? file : null;
            type = "image/png";
        }
        if (file != null && Files.isRegularFile(file)) {
            send(exchange, 200, type, Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
