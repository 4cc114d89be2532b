<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%
    String code = request.getParameter("code");
    if (code == null) code = "";
    String codeUrl = java.net.URLEncoder.encode(code, "UTF-8");
%>
<!DOCTYPE html>
<html>
<head><title>查询列表</title></head>
<body>
<h1>查询列表 <%= org.springframework.web.util.HtmlUtils.htmlEscape(code) %></h1>
<ul>
    <li><a href="${pageContext.request.contextPath}/queryDefAction/findQueryDefByCode.do?code=<%= codeUrl %>&amp;withStruts=true">查询定义</a></li>
    <li><a href="${pageContext.request.contextPath}/queryDefAction/queryDatas.do?code=<%= codeUrl %>&amp;page=1&amp;rows=20&amp;searchData=%7B%7D">数据（第1页）</a></li>
    <li><a href="${pageContext.request.contextPath}/queryDefAction/queryTotal.do?code=<%= codeUrl %>&amp;searchData=%7B%7D">数据总数</a></li>
</ul>
</body>
</html>
