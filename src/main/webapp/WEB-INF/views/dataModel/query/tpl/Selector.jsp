<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>模板选择</title></head>
<body>
<h1>模板选择</h1>
<ul>
    <li>grid（列表）</li>
    <li>tree（树）</li>
    <li>treeGrid（树形列表）</li>
    <li>dateView（日期视图）</li>
</ul>
</body>
</html>
