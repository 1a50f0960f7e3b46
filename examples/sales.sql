-- Example database for the sourceDB pages: a table of sales by region and product.
DROP TABLE IF EXISTS sales;
CREATE TABLE sales(region VARCHAR(20), product VARCHAR(20), amount DOUBLE PRECISION);
INSERT INTO sales VALUES
  ('East', 'Widgets', 120), ('East', 'Gadgets', 80),
  ('West', 'Widgets', 95), ('West', 'Gadgets', 140),
  ('North', 'Widgets', 60), ('North', 'Gadgets', 75),
  ('South', 'Widgets', 110), ('South', 'Gadgets', 50);

-- Dated orders for the zoom and drill-down charts (the same rows as orders.txt).
DROP TABLE IF EXISTS orders;
CREATE TABLE orders(orderdate DATE, region VARCHAR(20), product VARCHAR(20), channel VARCHAR(20), sales DOUBLE PRECISION);
INSERT INTO orders VALUES
  (DATE '2024-01-05', 'East', 'Widgets', 'Store', 40),
  (DATE '2024-01-05', 'West', 'Gadgets', 'Web', 77),
  (DATE '2024-01-15', 'East', 'Gadgets', 'Store', 114),
  (DATE '2024-01-15', 'West', 'Widgets', 'Web', 61),
  (DATE '2024-01-25', 'East', 'Widgets', 'Web', 98),
  (DATE '2024-01-25', 'West', 'Gadgets', 'Store', 45),
  (DATE '2024-02-05', 'East', 'Gadgets', 'Web', 82),
  (DATE '2024-02-05', 'West', 'Widgets', 'Store', 119),
  (DATE '2024-02-15', 'East', 'Widgets', 'Store', 66),
  (DATE '2024-02-15', 'West', 'Gadgets', 'Web', 103),
  (DATE '2024-02-25', 'East', 'Gadgets', 'Store', 50),
  (DATE '2024-02-25', 'West', 'Widgets', 'Web', 87),
  (DATE '2024-03-05', 'East', 'Widgets', 'Web', 124),
  (DATE '2024-03-05', 'West', 'Gadgets', 'Store', 71),
  (DATE '2024-03-15', 'East', 'Gadgets', 'Web', 108),
  (DATE '2024-03-15', 'West', 'Widgets', 'Store', 55),
  (DATE '2024-03-25', 'East', 'Widgets', 'Store', 92),
  (DATE '2024-03-25', 'West', 'Gadgets', 'Web', 129),
  (DATE '2024-04-05', 'East', 'Gadgets', 'Store', 76),
  (DATE '2024-04-05', 'West', 'Widgets', 'Web', 113),
  (DATE '2024-04-15', 'East', 'Widgets', 'Web', 60),
  (DATE '2024-04-15', 'West', 'Gadgets', 'Store', 97),
  (DATE '2024-04-25', 'East', 'Gadgets', 'Web', 44),
  (DATE '2024-04-25', 'West', 'Widgets', 'Store', 81),
  (DATE '2024-05-05', 'East', 'Widgets', 'Store', 118),
  (DATE '2024-05-05', 'West', 'Gadgets', 'Web', 65),
  (DATE '2024-05-15', 'East', 'Gadgets', 'Store', 102),
  (DATE '2024-05-15', 'West', 'Widgets', 'Web', 49),
  (DATE '2024-05-25', 'East', 'Widgets', 'Web', 86),
  (DATE '2024-05-25', 'West', 'Gadgets', 'Store', 123),
  (DATE '2024-06-05', 'East', 'Gadgets', 'Web', 70),
  (DATE '2024-06-05', 'West', 'Widgets', 'Store', 107),
  (DATE '2024-06-15', 'East', 'Widgets', 'Store', 54),
  (DATE '2024-06-15', 'West', 'Gadgets', 'Web', 91),
  (DATE '2024-06-25', 'East', 'Gadgets', 'Store', 128),
  (DATE '2024-06-25', 'West', 'Widgets', 'Web', 75);
