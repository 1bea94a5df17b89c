/*
 * Empty abstract raw-typed RecyclerView adapter that both status adapters extend.
 */
package app.status.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseSaverAdapter extends RecyclerView.Adapter {
}
