/*
 * Local record of the orders the store confirmed, in its own SQLite file, one row per purchase
 * token: the purchase table holds subscription orders, the orders table one-time and lifetime
 * ones. BillingManager's purchase handler writes them through ServiceLocator.purchaseDao and
 * orderDao; the analytics purchase type reads whether they hold anything.
 */
package com.obvinix.pay

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.obvinix.pay.model.OrderInfo

class PayDatabase(context: Context) : SQLiteOpenHelper(context, "pay_db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        for (table in listOf(PURCHASE_TABLE, ORDER_TABLE)) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `$table` (`token` TEXT PRIMARY KEY NOT NULL, " +
                    "`order_id` TEXT, `goods_id` TEXT, `json` TEXT, `signature` TEXT)"
            )
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    class OrderDao(private val helper: SQLiteOpenHelper, private val table: String) {

        /** A token stored before is replaced by the newer row. */
        fun insertAll(orders: List<OrderInfo>) {
            for (order in orders) {
                val values = ContentValues()
                values.put("token", order.token)
                values.put("order_id", order.orderId)
                values.put("goods_id", order.goodsId)
                values.put("json", order.json)
                values.put("signature", order.signature)
                helper.writableDatabase
                    .insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
        }

        fun getAll(): List<OrderInfo> =
            helper.readableDatabase.query(
                table, arrayOf("token", "order_id", "goods_id", "json", "signature"),
                null, null, null, null, null
            ).use {
                val rows = ArrayList<OrderInfo>()
                while (it.moveToNext()) {
                    rows.add(OrderInfo().apply {
                        token = it.getString(0)
                        orderId = it.getString(1)
                        goodsId = it.getString(2)
                        json = it.getString(3)
                        signature = it.getString(4)
                    })
                }
                rows
            }
    }

    companion object {
        const val PURCHASE_TABLE = "purchase"
        const val ORDER_TABLE = "orders"
    }
}
