/*
 * Callbacks for a catalog screen: refresh its header from a GuessLikeBean, and update its child
 * data.
 */
package com.valnobex.Interface;

import com.valnobex.Bean.GuessLikeBean;

public interface IClassCatalog {

	void updataHead(GuessLikeBean mGuessLikeBean);

	void upChileData();
}
