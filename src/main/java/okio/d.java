package okio;

import javax.annotation.Nullable;

/**
 * A segment of a buffer.
 *
 * <p>Each segment in a buffer is a circularly-linked list node referencing the
 * following and preceding segments in the buffer.
 */
final class d {
  /** The size of all segments in bytes. */
  static final int h = 8192;

  /** Segments will be shared when doing so avoids {@code arraycopy()} of this many bytes. */
  static final int i = 1024;

  /**
   * Backing bytes. When d is set, another segment reads the same array, so only an owner (e_3) may
   * write into it.
   */
  final byte[] a;

  /** The next byte of application data byte to read in this segment. */
  int b;

  /** The first byte of available data ready to be written to. */
  int c;

  /** True if other segments use the same byte array. */
  boolean d;

  /** True if this segment owns the byte array and can append to it, extending {@code c}. */
  boolean e_3;

  /** Next segment in a circularly-linked list. */
  d f;

  /** Previous segment in a circularly-linked list. */
  d g;

  /**
   * A fresh segment owns a new 8192-byte array and is empty, since b and c both start at 0.
   */
  d() {
    this.a = new byte[h];
    this.e_3 = true;
    this.d = false;
  }

  d(byte[] data, int pos, int limit, boolean shared, boolean owner) {
    this.a = data;
    this.b = pos;
    this.c = limit;
    this.d = shared;
    this.e_3 = owner;
  }

  /**
   * Returns a new segment that shares the underlying byte array with this. Adjusting pos and limit
   * are safe but writes are forbidden. This also marks the current segment as shared.
   */
  final d a() {
    d = true;
    return new d(a, b, c, true, false);
  }

  /**
   * Returns a new segment that has its own private copy of the underlying byte array.
   */
  final d b() {
    return new d(a.clone(), b, c, false, true);
  }

  /**
   * Removes this segment of a circularly-linked list and returns its successor.
   * Returns null if the list is now empty.
   */
  @Nullable
  public final d pop() {
    // The successor is read before unlinking. A lone segment links to itself, so popping it
    // returns null.
    d result = f != this ? f : null;
    g.f = f;
    f.g = g;
    f = null;
    g = null;
    return result;
  }

  /**
   * Appends {@code segment} after this segment in the circularly-linked list.
   * Returns the pushed segment.
   */
  public final d push(d segment) {
    segment.g = this;
    segment.f = f;
    f.g = segment;
    f = segment;
    return segment;
  }

  /**
   * Splits this head of a circularly-linked list into two segments. The first
   * segment contains the data in {@code [pos..pos+byteCount)}. The second
   * segment contains the data in {@code [pos+byteCount..limit)}.
   *
   * <p>Returns the new head of the circularly-linked list.
   */
  public final d split(int byteCount) {
    // byteCount must be 1 through c - b. Zero, a negative count or more than the readable bytes
    // throws.
    if (byteCount <= 0 || byteCount > c - b) throw new IllegalArgumentException();

    d prefix;

    // Only share segments when the copy will be large.
    if (byteCount >= i) {
      prefix = a();
    } else {
      prefix = e.a();
      System.arraycopy(a, b, prefix.a, 0, byteCount);
    }

    // For a shared prefix, b is this segment's old pos. With b = 100 and byteCount = 2000, the
    // prefix covers [100, 2100) and this segment then starts at 2100.
    prefix.c = prefix.b + byteCount;
    b += byteCount;
    // Pushing after the predecessor puts the prefix just before this segment, which makes it the
    // new head.
    g.push(prefix);
    return prefix;
  }

  /** Moves {@code byteCount} bytes from this segment to {@code sink}. */
  public final void writeTo(d sink, int byteCount) {
    if (!sink.e_3) throw new IllegalArgumentException();
    if (sink.c + byteCount > h) {
      // We can't fit byteCount bytes at the sink's current position. Shift sink first.
      if (sink.d) throw new IllegalArgumentException();
      // Even after shifting to index 0, the readable bytes plus byteCount must fit. With b = 6000,
      // c = 8000 and 1000 bytes, 3000 fits and c becomes 2000 after the shift.
      if (sink.c + byteCount - sink.b > h) throw new IllegalArgumentException();
      System.arraycopy(sink.a, sink.b, sink.a, 0, sink.c - sink.b);
      sink.c -= sink.b;
      sink.b = 0;
    }

    System.arraycopy(a, b, sink.a, sink.c, byteCount);
    sink.c += byteCount;
    b += byteCount;
  }

  public final void compact() {
    d prev = this.g;
    if (prev == this) throw new IllegalStateException();
    if (!prev.e_3) return; // Cannot compact: prev isn't writable.
    int byteCount = c - b;
    // This is the free tail space, plus the already-read prefix when prev's array is unshared and
    // can be shifted. For b = 1000 and c = 7000 that gives 8192 - 7000 + 1000 = 2192.
    int availableByteCount = h - prev.c + (prev.d ? 0 : prev.b);
    if (byteCount > availableByteCount) return; // Cannot compact: not enough writable space.
    writeTo(prev, byteCount);
    // This segment is unlinked only after its bytes have moved to prev.
    pop();
    e.a(this);
  }
}
