/*
 * Looks for signs of runtime instrumentation in four ways: class names on the current call stack,
 * libraries listed in the process memory map, process names, and a listening local port.
 * checkStackTrace can end the process on its own, and detectMapsHooking calls it first. The other
 * checks only return a boolean and leave the response to the caller.
 */
package com.prisalin.app.android.domain.usecase.security.detector

import android.app.ActivityManager
import android.content.Context
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Locale

object HookDetection {

    private fun checkStackTrace() {
        // A freshly created Exception records the current call stack without being thrown.
        val stackTraceCaptureException = Exception()
        val stackTraceElements = stackTraceCaptureException.stackTrace

        // The counter finds the second ZygoteInit frame, so the normal single entry does not
        // trigger it.
        var zygoteInitCallCount = 0
        for (stackTraceElement in stackTraceElements) {
            /*
            ZygoteInit appearing twice in the stack indicates an injected framework.
             */
            if (stackTraceElement.className == "com.android.internal.os.ZygoteInit" && ++zygoteInitCallCount == 2) {
                // The process is killed first and System.exit acts as a fallback. The throw is
                // reached only if both calls return.
                android.os.Process.killProcess(android.os.Process.myPid())
                System.exit(0)
                throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
            }
            /*
            If match found, then it is likely that the application is being instrumented with Substrate.
             */
            if (stackTraceElement.className == "com.saurik.substrate.MS\$2" && stackTraceElement.methodName == "invoked") {
                android.os.Process.killProcess(android.os.Process.myPid())
            }
            /*
            If match found, then it is likely that the application is being instrumented with Xposed.
             */
            if (stackTraceElement.className == "de.robv.android.xposed.XposedBridge" && stackTraceElement.methodName == "main") {
                android.os.Process.killProcess(android.os.Process.myPid())
            }
            /*
           If match found, then it is likely that the application is being instrumented with Xposed.
         */
            if (stackTraceElement.className == "de.robv.android.xposed.XposedBridge" && stackTraceElement.methodName == "handleHookedMethod") {
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        }
    }


    /**
     * Runs the stack check first, then reads /proc/<pid>/maps and returns true on the first mapped
     * .so or .jar entry whose text contains one of the listed markers.
     */
    fun detectMapsHooking(): Boolean {
        checkStackTrace()
        val result = mutableSetOf("")
        val path = "/proc/" + android.os.Process.myPid() + "/maps"
        val file = File(path)
        try {
            file.useLines { lines ->
                lines.forEach { line ->
                    if ((line.endsWith(".so") || line.endsWith(".jar"))) {
                        // Keeps everything after the first space. For example, "7f00-7f10 r-xp
                        // 00000000 fd:00 12 /system/lib/libc.so" becomes "r-xp 00000000 fd:00 12
                        // /system/lib/libc.so", which still ends in the path. The set also drops
                        // duplicate mappings.
                        val n = line.indexOf(" ")
                        result.add(line.substring(n + 1))
                    }
                }
            }
            for (line in result) {
                if (line.contains("XposedBridge.jar")) {
                    val msg = "Xposed JAR found: $line"
                    return true
                }
                if ((line.contains("frida") || line.contains("LIBFRIDA"))) {
                    val msg = "Frida Artifact Found : $line"
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Looks for Frida in the output of `ps` and among the running app processes.
     */
    fun detectFridaProcess(context: Context): Boolean {
        val process: Process
        var processAsString = ""
        try {
            // The full ps output is read into memory, and the child process is destroyed in the
            // finally block even if reading fails. An IOException gives false without checking
            // running processes.
            process = Runtime.getRuntime().exec("ps")
            try {
                val newReader = BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8), 8192)
                processAsString = newReader.use { it.readText() }
            } finally {
                process.destroy()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

        val manager = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        // A name matches when it contains "frida" or "daemon" in any case, or starts with
        // "com.frida". If the list is null, the method returns false without looking at the ps
        // output.
        manager.runningAppProcesses?.forEach { it ->
            if (it.processName.contains("frida", true)
                || it.processName.contains("daemon", true)
                || it.processName.lowercase(Locale.getDefault()).startsWith("com.frida")
            ) {
                return true
            }
        } ?: return false

        // Reached only when no app process matched. This text search is case-sensitive.
        return processAsString.contains("frida")
    }

    /**
     * IOException can still come from close() in the finally block.
     */
    @Throws(IOException::class)
    fun detectFridaPort(): Boolean {
        val localHost = InetAddress.getByName("127.0.0.1")
        var isFridaRunning = false
        val run = Socket()
        try {
            // A successful TCP connect to port 27042 on the loopback address counts as detection.
            // Any connect failure is swallowed, so the result stays false.
            run.connect(InetSocketAddress(localHost, 27042)) // Frida Port
            isFridaRunning = true
        } catch (e: Exception) {
        } finally {
            run.close()
        }
        return isFridaRunning

    }

}
