/*
 * Runs runtime checks for hooking and instrumentation tools. The private stack check can end the
 * process outright, and detectHooking runs it before scanning /proc/<pid>/maps for Xposed or Frida
 * libraries. detectFridaProcess checks running app processes and ps output, and
 * isFridaServerRunning probes a loopback port. Apart from that stack check, the checks return
 * booleans and leave the response to the caller.
 */
package com.prisalin.common.detector

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.os.Process.killProcess
import android.os.Process.myPid
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.system.exitProcess

object HookDetection {

    // Walks the current call stack and kills the process when a hooking framework shows up in it.
    private fun killOnHookingTrace() {
        try {
            // Throwing and catching a fresh exception captures the current call stack without
            // needing a real error.
            throw Exception()
        } catch (e: Exception) {
            var count = 0
            for (element in e.stackTrace) {
                if (element.className == "com.android.internal.os.ZygoteInit") {
                    // Only the second ZygoteInit frame triggers the kill, and exitProcess follows
                    // so the thread does not continue if killProcess returns.
                    if (++count == 2) {
                        Process.killProcess(Process.myPid())
                        exitProcess(0)
                    }
                }
                // These three matches call killProcess alone, with no exitProcess after it.
                if(element.className == "com.saurik.substrate.MS\$2" && element.methodName == "invoked"){
                    killProcess(Process.myPid())
                }
                if(element.className == "de.robv.android.xposed.XposedBridge" && element.methodName == "main"){
                    killProcess(myPid())
                }
                if(element.className == "de.robv.android.xposed.XposedBridge" && element.methodName == "handleHookedMethod"){
                    killProcess(myPid())
                }
            }
        }
    }

    // Looks for Xposed or Frida libraries among the files mapped into this process.
    fun detectHooking() : Boolean{
        // The stack check runs first and may end the process before the maps file is read.
        killOnHookingTrace()
        // A set collapses repeated mappings of the same file into one entry.
        val libraries = mutableSetOf("")
        val mapsFilename = "/proc/" + Process.myPid() + "/maps"
        val file = File(mapsFilename)
        var index = 0
        var path = ""
        try {
            file.bufferedReader().forEachLine {
                if (it.endsWith(".so") || it.endsWith(".jar")) {
                    // Keeps everything after the first space, so each entry still holds the fields
                    // ahead of the path; the contains checks below still match because the path
                    // ends the line.
                    index = it.indexOf(" ")
                    path = it.substring(index + 1)
                    libraries.add(path)
                }
            }
            for (library in libraries) {
                if (library.contains("XposedBridge.jar")) {
                    return true
                }

                // Matching is case-sensitive, so only the exact spellings frida and LIBFRIDA hit.
                if (library.contains("frida") || library.contains("LIBFRIDA")) {
                    return true
                }
            }
        } catch (e: Exception) {
            // An unreadable maps file counts as no hooking found.
        }
        return false
    }

    //Frida android detection
    fun detectFridaProcess(context: Context): Boolean {
        // Get the Runtime
        val r = Runtime.getRuntime()
        var psOut = ""
        try {
            // Start a new process with executing the command
            val psProcess = r.exec("ps")
            try {
                psOut = psProcess.inputStream.bufferedReader().use { it.readText() }
            } finally {
                // The finally block closes the streams and destroys the child even when reading
                // fails.
                psProcess.errorStream.close()
                psProcess.outputStream.close()
                psProcess.destroy()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // If ps cannot be started, the result is false without checking app processes.
            return false
        }
        // Check for running processes
        val mActivityManager = context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list ends the check as false, skipping the ps output too.
        val l = mActivityManager.runningAppProcesses ?: return false
        for (i in l) {
            // The first two tests ignore case, so a name like Daemon.x also matches.
            if (i.processName.startsWith("frida", true)
                || i.processName.startsWith("daemon", true)
                || i.processName.lowercase().startsWith("com.frida")
            ) {
                return true
            }
        }
        // Falls back to the ps text with a case-sensitive search, so output containing only FRIDA
        // would not match.
        return psOut.contains("frida")
    }

    fun isFridaServerRunning(): Boolean {
        val host = InetAddress.getByName("127.0.0.1")
        val mySocket = Socket()
        try {
            // Any connect failure returns false, and a successful connect to port 27042 on
            // loopback returns true.
            mySocket.connect(InetSocketAddress(host, 27042))
        }catch (i : Exception){
            return false
        }finally {
            // The finally block closes the socket on both paths before the result is returned.
            mySocket.close()
        }
        return true
    }
}
