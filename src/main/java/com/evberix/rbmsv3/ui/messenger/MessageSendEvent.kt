/*
 * Reports a send's state: Idle, or Sent carrying the sent message.
 */
package com.evberix.rbmsv3.ui.messenger

sealed class MessageSendEvent {

    object Idle : MessageSendEvent()
    data class Sent(
        val sentMessage: ChatMessageItem
    ) : MessageSendEvent()
}
