-- Example database for the sourceDB pages: one table of sales by region and product.
DROP TABLE IF EXISTS sales;
CREATE TABLE sales(region VARCHAR(20), product VARCHAR(20), amount DOUBLE PRECISION);
INSERT INTO sales VALUES
  ('East', 'Widgets', 120), ('East', 'Gadgets', 80),
  ('West', 'Widgets', 95), ('West', 'Gadgets', 140),
  ('North', 'Widgets', 60), ('North', 'Gadgets', 75),
  ('South', 'Widgets', 110), ('South', 'Gadgets', 50);
