package com.lenovo.lsf.lenovoid.userauth;

import com.lenovo.lsf.lenovoid.OnAuthenListener;

final class AuthFinishListener
  implements OnAuthenListener
{
  @Override
  public final void onFinished(boolean bSucc, String data)
  {
    // The waiting flag is cleared before the result is stored, so a waiter may see the flag drop
    // before authResult holds the data.
    NormalSingleUserAuthHelper.clearWaitingWebResult();
    NormalSingleUserAuthHelper.authResult = data;
  }
}
