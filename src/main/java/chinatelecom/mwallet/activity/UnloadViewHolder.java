/*
 * Caches the child views of one found_unload_item row; it is stored in the row's tag so
 * UnloadAdapter can rebind without calling findViewById.
 */
package chinatelecom.mwallet.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class UnloadViewHolder
{
    ImageView picture;
    TextView bank;
    TextView money;
    TextView size;
	Button button;
    final UnloadActivity activity;
    
    UnloadViewHolder(UnloadActivity unloadactivity)
    {
        activity = unloadactivity;
    }
}
