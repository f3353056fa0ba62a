package app.flow;

public final class NanoClock  {
  /**
   * Returns the current nanoTime
   *
   * @return system nanoTime
   */
  public final long now() {
    // Only differences between readings are meaningful: the origin is arbitrary, so values may be
    // negative and never map to wall-clock time.
    return System.nanoTime();
  }
}
