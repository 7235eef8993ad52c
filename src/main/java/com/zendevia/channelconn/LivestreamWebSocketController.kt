package com.zendevia.channelconn

/**
 * Opens and closes the WebSocket link to the Livestream API and reports each outcome as a sealed
 * result, so callers handle success and every failure exhaustively.
 */
interface LivestreamWebSocketController {
    /**
     * This method opens a WebSocket connection to the Livestream API
     *
     * @return
     * - [Success] if the connection was successful
     * - [ConnectionRejected] if the remote connection was rejected
     * - [ConnectionTimeout] if the connection time out happened
     * - [NoConnectionError] if no connection was available
     * - [UnknownConnectionError] otherwise
     */
    suspend fun connect(): LivestreamWebSocketConnectResult

    /**
     * This method closes the WebSocket connection between ChannelConn and the remote server.
     *
     * The return value contains information on the reason why the process was not successful if errors occurred.
     *
     * @return
     * - [Success] if the disconnection from the remote server is successful
     * - [NoConnection] if there is no open connection yet
     */

    fun disconnect(): LivestreamWebSocketDisconnectResult
}
