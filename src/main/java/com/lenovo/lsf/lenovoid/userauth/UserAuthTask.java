/*
 * Runnable that tells the UserAuthManager singleton to notify logout when run.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;

final class UserAuthTask
  implements Runnable
{
  final Context context;

  UserAuthTask(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public final void run()
  {
    UserAuthManager.getInstance().notifyLogout();
  }
}
