// Stand-in for the two outside services the app calls, for runs and tests on this machine:
// POST /humanbodypp/v2/segment: the body-segmentation service. Takes the multipart field image_file
//   and answers {"body_image": "<base64 PNG>"}: the picture with the pixels close to its border
//   colour made transparent. No image_file, or one that is no picture: 400 with an error JSON.
// GET /<path>: the background store, the files of a folder (by default stubs/bgstore); 404 otherwise.
// Start: java stubs/server/stubserver/StubServer.java PORT [FOLDER]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

import javax.imageio.ImageIO;

public class StubServer {
    // How far, in RGB distance, a pixel may be from the border colour and still count as background.
    static final int BACKGROUND_DISTANCE = 60;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/bgstore"));
        System.out.println("stub server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on 127.0.0.1 (port 0: a free one). */
    public static HttpServer start(int port, Path store) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/humanbodypp/v2/segment", exchange -> {
            try {
                segment(exchange);
            } finally {
                exchange.close();
            }
        });
        server.createContext("/", exchange -> {
            try {
                Path file = store.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (!"GET".equals(exchange.getRequestMethod()) || !file.startsWith(store.normalize()) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "application/json", "{\"error_message\":\"NOT_FOUND\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.toString().endsWith(".json") ? "application/json" : "image/png", Files.readAllBytes(file));
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void segment(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] image = type == null || !type.contains("boundary=") ? null : part(body, type.substring(type.indexOf("boundary=") + 9), "image_file");
        if (image == null) {
            send(exchange, 400, "application/json", "{\"error_message\":\"MISSING_ARGUMENTS: image_file\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image));
        if (picture == null) {
            send(exchange, 400, "application/json", "{\"error_message\":\"INVALID_IMAGE_FILE\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(cutOut(picture), "png", png);
        String json = "{\"body_image\": \"" + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The content of the multipart part with the given name, or null. */
    static byte[] part(byte[] body, String boundary, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            if (next < 0) {
                return null;
            }
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (headersEnd >= 0 && headersEnd < next && text.substring(start, headersEnd).contains("name=\"" + name + "\"")) {
                return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            start = next + 2;
        }
        return null;
    }

    /** The picture with every pixel near the average colour of its border made transparent. */
    static BufferedImage cutOut(BufferedImage picture) {
        int w = picture.getWidth(), h = picture.getHeight();
        long r = 0, g = 0, b = 0, n = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    int rgb = picture.getRGB(x, y);
                    r += (rgb >> 16) & 0xFF;
                    g += (rgb >> 8) & 0xFF;
                    b += rgb & 0xFF;
                    n++;
                }
            }
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int rgb = picture.getRGB(x, y);
                long dr = ((rgb >> 16) & 0xFF) - r / n, dg = ((rgb >> 8) & 0xFF) - g / n, db = (rgb & 0xFF) - b / n;
                boolean background = dr * dr + dg * dg + db * db <= BACKGROUND_DISTANCE * BACKGROUND_DISTANCE;
                out.setRGB(x, y, background ? 0 : 0xFF000000 | rgb);
            }
        }
        return out;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
