package net.branedor;

/**
* Enum-Object for available event types
*/
public enum SmartOrderEvent {

	/**
	 * 登录出错
	 */
	onLoginError,
	/**
	 * 登录
	 */
	onLogin,	
	/**
	 * the socket opens a table
	 * 开台
	 */
	onOpenTable,	
	/**
	 * the socket closes the connection
	 * 关闭socket
	 */
	onCloseSocket,

	/**
	 * the socket change a table to another table
	 * 转台
	 */
	onChangeTable,

	/**
	 * Dispatched after tableInfo has rebuilt the current table's order and dishes, whether or not
	 * the table is occupied.
	 */
	onInitOrder,
	
	/**
	 * the socket waiter order
	 * 点菜
	 */
	onClientOrder,

	onCancelTable,
	/**
	 * sync order detail
	 */
	onSyncData,
	onRegetData,
	
	/**
	 * re get table
	 */
	onResetTable,
	
	onSuccOrder,
	
	onPrintOrder,
	
	onCombineTable,
}
