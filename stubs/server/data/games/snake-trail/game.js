// Draws a short snake and a piece of food.
var ctx = document.getElementById("board").getContext("2d");
ctx.fillStyle = "#16a34a";
for (var i = 0; i < 5; i++) ctx.fillRect(60 + i * 12, 120, 11, 11);
ctx.fillStyle = "#e11d48";
ctx.fillRect(180, 120, 11, 11);
document.getElementById("status").textContent = "Score: 0";
