// Draws the solved 4x4 board and reports when the page runs inside the app.
var ctx = document.getElementById("board").getContext("2d");
for (var i = 0; i < 15; i++) {
  ctx.fillStyle = "#7c3aed";
  ctx.fillRect((i % 4) * 60 + 2, Math.floor(i / 4) * 60 + 2, 56, 56);
  ctx.fillStyle = "#fff";
  ctx.fillText(String(i + 1), (i % 4) * 60 + 26, Math.floor(i / 4) * 60 + 34);
}
document.getElementById("status").textContent = window.WobblixNative ? "Playing in the app" : "Playing in a browser";
