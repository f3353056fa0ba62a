/*
 * Static factory that wraps an R4.b_2 in a new FlowableAdapter.
 */
package app.flow;

public abstract class FlowableAdapterKt {

  public static final app.flow.FlowableAdapter toAdapter(R4.b_2 flowable) {
    D5.i_2.f(flowable, "<this>");
    return new FlowableAdapter(flowable);
  }
}
