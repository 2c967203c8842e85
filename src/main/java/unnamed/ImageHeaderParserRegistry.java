/*
 * Collects Glide ImageHeaderParser instances in insertion order behind synchronized add and get
 * methods.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

public final class ImageHeaderParserRegistry {
  public final List parsers = new ArrayList();

  public synchronized void addParser(ImageHeaderParser parser) {
    parsers.add(parser);
  }

  public synchronized List getParsers() {
    return parsers;
  }
}
