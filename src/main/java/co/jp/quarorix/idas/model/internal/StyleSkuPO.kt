package co.jp.quarorix.idas.model.internal

import com.parse.ParseClassName
import com.parse.ParseObject

/**
 * カラーサイズを管理するテーブル
 *
 * @property size サイズ
 * @property color カラー名
 */
@ParseClassName("StyleSku")
class StyleSkuPO : ParseObject() {

    //==============================================================
    // StyleSku テーブル プロパティ
    //==============================================================

    val color: String
        get() = getString("color") !!

    /**
     * Throws NullPointerException if the size column is missing or null, as the color getter does.
     */
    val size: String
        get() = getString("size") !!
}
