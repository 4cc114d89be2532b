<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>表单快速修改</title></head>
<body>
<h1>表单快速修改</h1>
</body>
</html>
