/*
 * Coarse grid that tracks screen space already taken. init sizes the grid at about sqrt(width) by
 * sqrt(height) cells and clears it. reserve marks the cells under a rectangle only if none of them
 * is taken yet. init must run before reserve, because reserve divides by the cell sizes and the
 * cell count.
 */
package unnamed;

public class OccupancyGrid {
    private boolean[][] occupied;
    private int cellWidth;
    private int cellHeight;
    private int rows;
    private int columns;
    private int usedCells;

    public boolean reserve(int left, int top, int right, int bottom) {
        // Once more than 30 percent of the cells are used, every request is refused; for example,
        // 31 used out of 100 gives 31 > 30.
        if (this.usedCells * 100 / (this.columns * this.rows) > 30) {
            return false;
        }
        // Pixel coordinates map to cells by integer division and are clamped to the grid, so a
        // rectangle that lies partly off the grid still reserves its on-grid part.
        int startRow = Math.max(top / this.cellHeight, 0);
        int endRow = Math.min(bottom / this.cellHeight, this.occupied.length - 1);
        int startCol = Math.max(left / this.cellWidth, 0);
        int endCol = Math.min(right / this.cellWidth, this.occupied[0].length - 1);
        for (int row = startRow; row <= endRow; row++) {
            boolean[] rowCells = this.occupied[row];
            for (int col = startCol; col <= endCol; col++) {
                if (rowCells[col]) {
                    // Collision: undo the cells marked so far
                    for (int r = startRow; r < row; r++) {
                        boolean[] cells = this.occupied[r];
                        for (int c = startCol; c <= endCol; c++) {
                            cells[c] = false;
                            this.usedCells--;
                        }
                    }
                    for (int r = startCol; r < col; r++) {
                        rowCells[r] = false;
                        this.usedCells--;
                    }
                    return false;
                }
                rowCells[col] = true;
                this.usedCells++;
            }
        }
        return true;
    }

    public void init(int widthHint, int heightHint) {
        this.usedCells = 0;
        // For example, width 240 gives sqrt 15 and cellWidth 240/15 = 16. columns then becomes 16,
        // so coordinate 240 (240/16 = 15) still has a cell.
        this.columns = (int) Math.sqrt(widthHint);
        this.rows = (int) Math.sqrt(heightHint);
        this.cellWidth = widthHint / this.columns++;
        this.cellHeight = heightHint / this.rows++;
        // When the shape matches, the existing array is cleared and reused instead of allocating a
        // new one.
        if (this.occupied != null && this.occupied.length == this.rows && this.occupied[0].length == this.columns) {
            for (int r = 0; r < this.rows; r++) {
                boolean[] rowCells = this.occupied[r];
                for (int c = 0; c < this.columns; c++) {
                    rowCells[c] = false;
                }
            }
        } else {
            this.occupied = new boolean[this.rows][this.columns];
        }
    }
}
