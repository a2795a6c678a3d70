// Stand-in for the library's compat activity.
package b.a.a;

import android.app.Activity;

public class m extends Activity
{
}
