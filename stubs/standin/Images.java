/*
 * Stand-in for the app's servers: https://img.host.example/png/RRGGBB/WxH.png, the images that the
 * data set names. Each is a PNG of one colour, made here.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Images {

    private static final Pattern PNG = Pattern.compile("/png/([0-9a-fA-F]{6})/(\\d{1,4})x(\\d{1,4})\\.png");

    private Images() {
    }

    static void serve(Call call) throws IOException {
        Matcher m = PNG.matcher(call.path);
        int w = m.matches() ? Integer.parseInt(m.group(2)) : 0;
        int h = m.matches() ? Integer.parseInt(m.group(3)) : 0;
        if (w < 1 || h < 1 || w > 2000 || h > 2000) {
            call.text(404, "no image " + call.path);
            return;
        }
        call.send(200, "image/png", png(w, h, Integer.parseInt(m.group(1), 16)));
    }

    /** An 8-bit RGB PNG of w x h pixels, all of colour rgb. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(header);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
