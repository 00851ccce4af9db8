package p.haeg.banner

import android.content.ContentValues

/**
 * One statement on the SDK's database (DbManager): a table with the columns and values its rows
 * must match (a column named twice bounds a range, from the first value to the second), or a where
 * clause or whole SQL with its arguments; the values to write; an order and a limit. Written from
 * its callers.
 */
class DbQuery private constructor(
    val table: String?,
    val sql: String?,
    private val columns: Array<String>?,
    val whereClause: String?,
    val args: Array<String>?,
    var values: ContentValues?,
    val operator: Operator,
    val sortOrder: SortOrder?,
    val orderBy: String?,
    val limit: Int,
) {
    enum class Operator(val sign: String) { EQUAL("=") }

    enum class SortOrder(val sql: String) { ASCENDING("ASC"), DESCENDING("DESC") }

    constructor(table: String, columns: Array<String>, args: Array<String>) :
        this(table, null, columns, null, args, null, Operator.EQUAL, null, null, 0)

    constructor(table: String, columns: Array<String>, args: Array<String>, values: ContentValues?) :
        this(table, null, columns, null, args, values, Operator.EQUAL, null, null, 0)

    constructor(table: String, columns: Array<String>, args: Array<String>, operator: Operator, sortOrder: SortOrder, orderBy: String, limit: Int) :
        this(table, null, columns, null, args, null, operator, sortOrder, orderBy, limit)

    constructor(table: String, where: CharSequence, args: Array<String>, values: ContentValues?, sortOrder: SortOrder, orderBy: String, limit: Int) :
        this(table, null, null, where.toString(), args, values, Operator.EQUAL, sortOrder, orderBy, limit)

    constructor(sql: CharSequence, args: Array<String>) :
        this(null, sql.toString(), null, null, args, null, Operator.EQUAL, null, null, 0)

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

    fun order(): String? = orderBy?.let { "$it ${(sortOrder ?: SortOrder.ASCENDING).sql}" }

    fun limitText(): String? = limit.takeIf { it > 0 }?.toString()
}
