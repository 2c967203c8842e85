/*
 * Mutable builder over a Record. Every setter and clear method first calls copyOnWrite, then
 * changes the Record held in instance, and returns this so calls can chain. The two getters read
 * instance directly. Labels and attributes are maps changed through the Record's mutable map
 * accessors.
 */
package unnamed;

import java.util.Map;

/**
 * Builder for {@link Record}.
 */
public final class RecordBuilder extends LiteMessageBuilder implements LiteMessageOrBuilder {
  /**
   * The starting state is Record.getDefaultInstance(), handed to the LiteMessageBuilder
   * constructor.
   */
  public RecordBuilder(byte[] unused) {
    super(Record.getDefaultInstance());
  }

  /**
   * copyOnWrite comes before the write in every mutator. Moving it after the write would change
   * the Record in instance before any copy is made.
   */
  public final RecordBuilder setUserName(String value) {
    copyOnWrite();
    ((Record) instance).setUserName(value);
    return this;
  }

  public final RecordBuilder clearUserName() {
    copyOnWrite();
    ((Record) instance).clearUserName();
    return this;
  }

  public final RecordBuilder setEmail(String value) {
    copyOnWrite();
    ((Record) instance).setEmail(value);
    return this;
  }

  public final RecordBuilder clearEmail() {
    copyOnWrite();
    ((Record) instance).clearEmail();
    return this;
  }

  public final RecordBuilder setPhone(String value) {
    copyOnWrite();
    ((Record) instance).setPhone(value);
    return this;
  }

  public final RecordBuilder clearPhone() {
    copyOnWrite();
    ((Record) instance).clearPhone();
    return this;
  }

  /**
   * Reads without calling copyOnWrite, because reading does not change the Record.
   */
  public final long getCreatedAt() {
    return ((Record) this.instance).getCreatedAt();
  }

  public final RecordBuilder setCreatedAt(long value) {
    copyOnWrite();
    ((Record) this.instance).setCreatedAt(value);
    return this;
  }

  public final RecordBuilder clearLabels() {
    copyOnWrite();
    ((Record)this.instance).getMutableLabels().clear();
    return this;
  }

  /**
   * Merges the given entries into the existing labels. Keys already present take the new values,
   * as Map.putAll does, so replacing the whole map needs clearLabels first.
   */
  public final RecordBuilder putAllLabels(Map values) {
    copyOnWrite();
    ((Record)this.instance).getMutableLabels().putAll(values);
    return this;
  }

  public final RecordBuilder clearAttributes() {
    copyOnWrite();
    ((Record)this.instance).getMutableAttributes().clear();
    return this;
  }

  /**
   * Same merge rule as putAllLabels, applied to the attributes map.
   */
  public final RecordBuilder putAllAttributes(Map values) {
    copyOnWrite();
    ((Record)this.instance).getMutableAttributes().putAll(values);
    return this;
  }

  public final RecordBuilder setToken(String value) {
    copyOnWrite();
    ((Record) instance).setToken(value);
    return this;
  }

  public final RecordBuilder clearToken() {
    copyOnWrite();
    ((Record) instance).clearToken();
    return this;
  }

  public final RecordBuilder setSecret(String value) {
    copyOnWrite();
    ((Record) instance).setSecret(value);
    return this;
  }

  public final RecordBuilder clearSecret() {
    copyOnWrite();
    ((Record) instance).clearSecret();
    return this;
  }

  public final RecordBuilder setRegion(String value) {
    copyOnWrite();
    ((Record) instance).setRegion(value);
    return this;
  }

  public final RecordBuilder clearRegion() {
    copyOnWrite();
    ((Record) instance).clearRegion();
    return this;
  }

  public final long getUpdatedAt() {
    return ((Record) this.instance).getUpdatedAt();
  }

  public final RecordBuilder setUpdatedAt(long value) {
    copyOnWrite();
    ((Record) this.instance).setUpdatedAt(value);
    return this;
  }
}
