/*
 * Receives the adapter position of a tapped item.
 */
package com.mivorio.dev614544.app603503;

public interface ItemClickListener {
	void onItemClick(int position);
}
