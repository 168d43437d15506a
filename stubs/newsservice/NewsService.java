/*
 * Replacement for the news site's .NET ASMX SOAP web service and its image folder (the real site can't
 * be reached from here). A single-file program on the JDK's HttpServer:
 *   java -Ddata.dir=stubs/newsservice stubs/newsservice/NewsService.java PORT
 * It answers SOAP 1.1 POSTs to /WebService.asmx in the namespace http://tempuri.org/ for the methods
 * sections, news, timy and marq, with the entries of news.xml beside it (POSTs to
 * /NAME/WebService.asmx read NAME.xml instead), and serves the images under site/ by GET.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NewsService {

    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String SERVICE_NS = "http://tempuri.org/";
    static final String ENDPOINT = "WebService.asmx";
    static File folder;

    public static void main(String[] args) throws Exception {
        folder = new File(System.getProperty("data.dir", "stubs/newsservice"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", NewsService::handle);
        server.start();
        System.out.println("news service on http://127.0.0.1:" + args[0] + "/" + ENDPOINT);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            // Only POSTs reach the SOAP branch, so a GET of WebService.asmx?WSDL falls through to
            // the file branch and gets 404 here, while ASMX answers it with the service
            // description.
            if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/" + ENDPOINT)) {
                String set = path.substring(1, path.length() - ENDPOINT.length());
                answerSoap(exchange, new File(folder, (set.isEmpty() ? "news" : set.substring(0, set.length() - 1)) + ".xml"));
            } else {
                File file = new File(new File(folder, "site"), path).getCanonicalFile();
                if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()
                        || !file.getPath().startsWith(new File(folder, "site").getCanonicalPath())) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void answerSoap(HttpExchange exchange, File dataFile) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element method;
        try {
            Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            method = firstChild((Element) request.getElementsByTagNameNS(SOAP_NS, "Body").item(0));
        } catch (Exception e) {
            fault(exchange, "soap:Client", "Server was unable to read request. " + e.getMessage());
            return;
        }
        if (method == null || !SERVICE_NS.equals(method.getNamespaceURI())) {
            fault(exchange, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction.");
            return;
        }
        Map<String, String> arguments = new HashMap<>();
        for (Element argument = firstChild(method); argument != null; argument = next(argument)) {
            arguments.put(argument.getLocalName(), argument.getTextContent().trim());
        }
        // The method is chosen from the local name of the first element inside soap:Body, and the
        // SOAPAction HTTP header is never read, while an ASMX service by default routes requests
        // by that header.
        String name = method.getLocalName();
        Document data = factory.newDocumentBuilder().parse(dataFile);
        Element list = null;
        for (Element e = firstChild(data.getDocumentElement()); e != null; e = next(e)) {
            if (e.getTagName().equals(name)) list = e;
        }
        if (list == null) {
            fault(exchange, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + SERVICE_NS + name + ".");
            return;
        }
        List<Element> entries = new ArrayList<>();
        for (Element entry = firstChild(list); entry != null; entry = next(entry)) entries.add(entry);
        if (name.equals("news")) {
            try {
                entries = filterNews(entries, arguments);
            } catch (NumberFormatException e) {
                fault(exchange, "soap:Server", "Server was unable to process request. Input string was not in a correct format.");
                return;
            }
        }

        Document answer = factory.newDocumentBuilder().newDocument();
        Element envelope = answer.createElementNS(SOAP_NS, "soap:Envelope");
        answer.appendChild(envelope);
        Element body = (Element) envelope.appendChild(answer.createElementNS(SOAP_NS, "soap:Body"));
        Element response = (Element) body.appendChild(answer.createElementNS(SERVICE_NS, name + "Response"));
        Element result = (Element) response.appendChild(answer.createElementNS(SERVICE_NS, name + "Result"));
        for (Element entry : entries) result.appendChild(copy(answer, entry));
        send(exchange, 200, "text/xml; charset=utf-8", serialize(answer));
    }

    /** Only the asked section unless it is 0, only exclusive ones when exclusive is 1, only the asked
     *  importance unless it is 0; newest first, at most topid of them. */
    static List<Element> filterNews(List<Element> all, Map<String, String> arguments) {
        int top = Integer.parseInt(arguments.getOrDefault("topid", "10"));
        int section = Integer.parseInt(arguments.getOrDefault("sectionsid", "0"));
        int exclusive = Integer.parseInt(arguments.getOrDefault("exclusive", "0"));
        int important = Integer.parseInt(arguments.getOrDefault("important", "0"));
        List<Element> chosen = new ArrayList<>();
        for (Element news : all) {
            if ((section == 0 || field(news, "sectionid").equals(String.valueOf(section)))
                    && (exclusive != 1 || field(news, "exclusive").equals("1"))
                    && (important == 0 || field(news, "important").equals(String.valueOf(important)))) {
                chosen.add(news);
            }
        }
        chosen.sort((a, b) -> field(b, "nowdate").compareTo(field(a, "nowdate")));
        return chosen.subList(0, Math.min(top, chosen.size()));
    }

    static Element copy(Document answer, Element entry) {
        Element copy = answer.createElementNS(SERVICE_NS, entry.getTagName());
        for (Element field = firstChild(entry); field != null; field = next(field)) {
            copy.appendChild(answer.createElementNS(SERVICE_NS, field.getTagName())).setTextContent(field.getTextContent());
        }
        return copy;
    }

    static String field(Element entry, String name) {
        for (Element field = firstChild(entry); field != null; field = next(field)) {
            if (field.getTagName().equals(name)) return field.getTextContent().trim();
        }
        return "";
    }

    static void fault(HttpExchange exchange, String code, String message) throws Exception {
        Document answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element envelope = answer.createElementNS(SOAP_NS, "soap:Envelope");
        answer.appendChild(envelope);
        Element fault = (Element) envelope.appendChild(answer.createElementNS(SOAP_NS, "soap:Body"))
                .appendChild(answer.createElementNS(SOAP_NS, "soap:Fault"));
        fault.appendChild(answer.createElement("faultcode")).setTextContent(code);
        fault.appendChild(answer.createElement("faultstring")).setTextContent(message);
        send(exchange, 500, "text/xml; charset=utf-8", serialize(answer));
    }

    static byte[] serialize(Document document) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        transformer.transform(new DOMSource(document), new StreamResult(out));
        return out.toByteArray();
    }

    static Element firstChild(Node parent) {
        Node child = parent == null ? null : parent.getFirstChild();
        while (child != null && child.getNodeType() != Node.ELEMENT_NODE) child = child.getNextSibling();
        return (Element) child;
    }

    static Element next(Element element) {
        Node sibling = element.getNextSibling();
        while (sibling != null && sibling.getNodeType() != Node.ELEMENT_NODE) sibling = sibling.getNextSibling();
        return (Element) sibling;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
