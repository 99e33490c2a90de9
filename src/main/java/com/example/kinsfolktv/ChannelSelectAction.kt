/*
 * A no-argument callback that passes its bound channel to the channel selection callback.
 */
package com.example.kinsfolktv

class ChannelSelectAction(
    private val onChannelSelected : (Channel) -> Unit, private val channel : Channel
) : Function0<Unit> {
    override fun invoke() {
        select()
    }

    private fun select() {
        onChannelSelected(channel)
    }
}
