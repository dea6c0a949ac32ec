/*
 * Serves a plain-text dump of every live thread's stack at /stack, gated by the stack check level
 * in BossCommonConfig. Each GET records its time in lastAccessTime, and a dump prints the time
 * stored by the previous GET.
 */
package com.star.boss.web.stack;

import com.star.boss.common.util.StringUtil;
import com.star.common.config.BossCommonConfig;

import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.Objects;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = "/stack")
public class StackMonitor extends HttpServlet {
    private static final String OPEN = "open";
    private static final String CHECK = "check";
    /**
     * Volatile because one servlet instance serves concurrent request threads. It is null before
     * the first GET, and is then printed as an empty string.
     */
    private volatile LocalDateTime lastAccessTime;
    @SuppressWarnings("Duplicates")
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String checkLevel = BossCommonConfig.getInstance().getStack_check_level();
        // A level of "check" or an empty level needs a matching token, and "open" needs none. Any
        // other level writes nothing to the response.
        if( (CHECK.equalsIgnoreCase(checkLevel) || StringUtil.isEmpty(checkLevel)) && isAccess(req) ){
            printStack(resp);
        }else if(OPEN.equalsIgnoreCase(checkLevel)){
            printStack(resp);
        }
        // Updated even when the dump is refused, so denied requests also count as the last access.
        lastAccessTime = LocalDateTime.now();
    }

    private boolean isAccess(HttpServletRequest req) {
        String token = req.getParameter("token");
        String currentToken = BossCommonConfig.getInstance().getStack_token();
        // When no token is configured, access is always denied.
        return !StringUtil.isEmpty(currentToken) && currentToken.equals(token);
    }

    private void printStack(HttpServletResponse resp) throws IOException {
        StringBuilder stringBuilder = new StringBuilder("BOSS STACK:");
        stringBuilder.append("\n").append("last access is : ").append(Objects.toString(lastAccessTime,"")).append("\n");
        for (Map.Entry<Thread, StackTraceElement[]> threadEntry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = threadEntry.getKey();
            StackTraceElement[] stackTraceElements = threadEntry.getValue();
            stringBuilder.append(thread).append(" stack is : ").append("\n");
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                stringBuilder.append("\t").append(stackTraceElement).append("\n");
            }
        }
        PrintWriter writer = resp.getWriter();
        writer.print(stringBuilder.toString());
    }
}
