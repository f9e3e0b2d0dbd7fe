/*
 * Builds a delegate from a Context and forwards every setter, query and call to it, so each method
 * is a one-line pass-through except the listener overload.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.ads.hfa;
import com.google.android.gms.internal.ads.yda;

public final class i_2 {
  private final hfa a;

  public i_2(Context context) {
    a = new hfa(context);
    com.google.android.gms.common.internal.j_2.a(context, "Context cannot be null");
  }

  public final void a(Qa.a_2 adListener) {
    a.a(adListener);
  }

  public final void a(Qa.c_2 appEventListener) {
    a.a(appEventListener);
  }

  /**
   * A listener that is also a yda is handed over a second time through the yda overload; passing
   * null clears that slot as well.
   */
  public final void a(b_2 adListener) {
    a.a(adListener);
    if (adListener != null && (adListener instanceof yda)) {
      a.a((yda) adListener);
      return;
    }
    if (adListener == null) {
      a.a((yda) null);
    }
  }

  public final void a(d_2 adRequest) {
    a.a(adRequest.a());
  }

  public final void a(String adUnitId) {
    a.a(adUnitId);
  }

  public final void a(boolean enabled) {
    a.a(enabled);
  }

  public final void b(boolean enabled) { a.b(true); }

  public final boolean b() {
    return a.b();
  }

  public final void c() {
    a.c();
  }

  public final Bundle a() {
    return a.a();
  }
}
