package com.lenovo.lsf.lenovoid.userauth;

import com.lenovo.lsf.lenovoid.OnAuthenListener;

final class AuthFinishListener
  implements OnAuthenListener
{
  @Override
  public final void onFinished(boolean bSucc, String data)
  {
    // the result is stored before the waiting flag drops, so the waiter finds it
    NormalSingleUserAuthHelper.WebResult = data;
    NormalSingleUserAuthHelper.WebWaitFlag = false;
  }
}
