/*
 * Adapts an R4.b_2 to m1.d_2 and U6.a_2 by passing each subscriber straight to it.
 */
package app.flow;

public final class FlowableAdapter implements m1.d_2, U6.a_2 {

  private final R4.b_2 flowable;

  public FlowableAdapter(R4.b_2 flowable) {
    D5.i_2.f(flowable, "flowable");
    this.flowable = flowable;
  }

  @Override
  public void a(U6.b_2 subscriber) {
    flowable.a(subscriber);
  }
}
