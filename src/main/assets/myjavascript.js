Blockly.JavaScript['move_takeoff'] = function(block) {
  return 'move.takeoff(' + block.getFieldValue('ALT') + ');\n';
};

Blockly.JavaScript['move_land'] = function(block) {
  return 'move.land();\n';
};
