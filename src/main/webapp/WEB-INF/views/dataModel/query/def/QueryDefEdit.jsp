<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>查询定义编辑</title></head>
<body>
<h1>查询定义编辑</h1>
<form action="${pageContext.request.contextPath}/queryDefAction/findQueryDefById.do">
    查询定义ID <input name="id"> <button type="submit">查看查询定义</button>
</form>
<form action="${pageContext.request.contextPath}/queryDefAction/saveQueryDef.do" method="post">
    <p>datas：查询定义 JSON 经 UTF-8 编码后再做 Base64 编码的字符串。</p>
    <textarea name="datas" rows="6" cols="60"></textarea>
    <button type="submit">保存查询定义</button>
</form>
</body>
</html>
