package unnamed;

/**
 * Identifies an encoding format by name.
 */
public final class Encoding {

  private final String name;

  public Encoding(String name) {
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    this.name = name;
  }

  /**
   * Creates an {@link Encoding} from the given name.
   *
   * @param name the name of the encoding
   * @return the new encoding
   */
  public static Encoding of(String name) {
    return new Encoding(name);
  }

  /**
   * Returns the name.
   *
   * @return the name
   */
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Encoding)) {
      return false;
    }
    Encoding that = (Encoding) obj;
    return this.name.equals(that.name);
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= name.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Encoding{"
        + "name=\"" + name + "\""
        + "}";
  }

}
