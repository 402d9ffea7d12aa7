/*
 * Declares three interfaces, none with any members.
 */
package app.push

interface PushSetup

interface AppLifecycleHook

interface NotificationHandler
