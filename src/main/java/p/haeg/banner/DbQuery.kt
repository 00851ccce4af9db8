package p.haeg.banner

import android.content.ContentValues

/**
 * One statement on the SDK's database (DbManager): a table with the columns its rows are matched on
 * and their values (a column named twice bounds a range, from the first value to the second), or a
 * where clause or whole SQL with its arguments; the values to write; an order and a limit. Written
 * from its callers.
 */
class DbQuery @JvmOverloads constructor(
    val table: String?,
    private val columns: Array<String>?,
    val selectionArgs: Array<String>?,
    var values: ContentValues? = null,
    val operator: Operator = Operator.EQUAL,
    val order: SortOrder? = null,
    val field: String? = null,
    val limit: Int? = null,
) {
    enum class Operator(val sign: String) { EQUAL("="), NOT_EQUAL("!=") }

    enum class SortOrder(val sql: String) { ASCENDING("ASC"), DESCENDING("DESC") }

    var sql: String? = null
        private set
    private var whereClause: String? = null

    constructor(table: String, columns: Array<String>, args: Array<String>, operator: Operator, order: SortOrder, field: String, limit: Int) :
        this(table, columns, args, null, operator, order, field, limit)

    constructor(table: String, where: CharSequence, args: Array<String>, values: ContentValues?, order: SortOrder, field: String, limit: Int) :
        this(table, null, args, values, Operator.EQUAL, order, field, limit) {
        whereClause = where.toString()
    }

    constructor(sql: CharSequence, args: Array<String>) : this(null, null, args) {
        this.sql = sql.toString()
    }

    /** The where clause: each column matched, a repeated one as the range between its two values. */
    fun selection(): String? = whereClause ?: columns?.let { cols ->
        cols.mapIndexed { i, col ->
            when {
                cols.indexOf(col) != i -> "$col <= ?"
                cols.lastIndexOf(col) != i -> "$col >= ?"
                else -> "$col ${operator.sign} ?"
            }
        }.joinToString(" AND ")
    }

    fun order(): String? = field?.let { "$it ${(order ?: SortOrder.ASCENDING).sql}" }

    fun limitText(): String? = limit?.takeIf { it > 0 }?.toString()
}
