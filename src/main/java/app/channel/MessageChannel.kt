/*
 * Gives the ChannelDispatcher type in package com.bumptech.glide the name MessageChannel.
 */
package app.channel

typealias MessageChannel = com.bumptech.glide.ChannelDispatcher
