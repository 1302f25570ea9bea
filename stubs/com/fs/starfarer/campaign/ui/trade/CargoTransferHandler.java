// Stand-in for the campaign UI's pending cargo transfer.
package com.fs.starfarer.campaign.ui.trade;

public class CargoTransferHandler {
}
