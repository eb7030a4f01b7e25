/*
 * Callbacks for a drag's lifecycle and for selecting or releasing a piece.
 */
package com.prisario.photoeditor.view.collage;

/**
 * 集合拖动监听者
 */
public interface CollageOperateListener {
	void onStart();
	void onMove();
	void onEnd();
	void onCancel();
	void onAreaSelected(CollagePiece piece);
	void onAreaReleased(CollagePiece piece);
}
