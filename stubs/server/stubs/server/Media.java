/*
 * Part of the stand-in for the app's backend, written for local runs. Makes the placeholder media
 * the server hands out: solid-colour PNG pictures, filter archives (config.json plus a 512x512
 * colour lookup PNG tinted toward the filter's colour) and silent WAV speech of a given length.
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Media {
    private Media() {
    }

    /** "#RRGGBB" as a colour; anything else gets a colour derived from the text's hash. */
    static Color color(String hex, String fallbackSeed) {
        if (hex != null && hex.matches("#[0-9a-fA-F]{6}")) {
            return new Color(Integer.parseInt(hex.substring(1), 16));
        }
        return Color.getHSBColor((fallbackSeed.hashCode() & 0xffff) / 65535f, 0.45f, 0.75f);
    }

    static byte[] png(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = color.getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return encode(image);
    }

    /** A zip holding config.json and lut.png, the layout the app unpacks for a filter. */
    static byte[] filterZip(String title, Color tint) {
        BufferedImage lut = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        for (int b = 0; b < 64; b++) {
            for (int g = 0; g < 64; g++) {
                for (int r = 0; r < 64; r++) {
                    int red = mix(r * 255 / 63, tint.getRed());
                    int green = mix(g * 255 / 63, tint.getGreen());
                    int blue = mix(b * 255 / 63, tint.getBlue());
                    lut.setRGB(b % 8 * 64 + r, b / 8 * 64 + g, (red << 16) | (green << 8) | blue);
                }
            }
        }
        String config = "{\"title\":\"" + title.replace("\"", "'") + "\",\"type\":\"lut\",\"source\":\"lut.png\",\"value\":100,\"prefix\":\"\"}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(config.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("lut.png"));
            zip.write(encode(lut));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Silent 8 kHz 8-bit mono WAV lasting the given number of seconds. */
    static byte[] silentWav(int seconds) {
        int samples = 8000 * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + samples, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static int mix(int value, int tint) {
        return (value * 3 + tint) / 4;
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >>> (8 * i) & 0xff);
        }
    }

    private static byte[] encode(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
