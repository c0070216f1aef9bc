// Draws the track in perspective and a cube on it.
var ctx = document.getElementById("board").getContext("2d");
ctx.fillStyle = "#0891b2";
ctx.beginPath(); ctx.moveTo(100, 20); ctx.lineTo(140, 20); ctx.lineTo(230, 240); ctx.lineTo(10, 240); ctx.fill();
ctx.fillStyle = "#ea580c";
ctx.fillRect(105, 180, 30, 30);
document.getElementById("status").textContent = "Steer with the arrow keys";
