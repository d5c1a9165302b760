package app.dialog;

public final class PatchPrediction {
   private final Produce produce;
   private final CropState cropState;
   private final long doneEstimate;
   private final int stage;
   private final int stages;

   public PatchPrediction(Produce produce, CropState cropState, long doneEstimate, int stage, int stages) {
      this.produce = produce;
      this.cropState = cropState;
      this.doneEstimate = doneEstimate;
      this.stage = stage;
      this.stages = stages;
   }

   public Produce getProduce() {
      return this.produce;
   }

   public CropState getCropState() {
      return this.cropState;
   }

   public long getDoneEstimate() {
      return this.doneEstimate;
   }

   public int getStage() {
      return this.stage;
   }

   public int getPatches() {
      return this.stages;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return 1 != 0;
      } else if (!(o instanceof PatchPrediction)) {
         return 0 != 0;
      } else {
         PatchPrediction other = (PatchPrediction)o;
         if (Long.compare(this.getDoneEstimate(), other.getDoneEstimate()) != 0) {
            return 0 != 0;
         } else if (this.getStage() != other.getStage()) {
            return 0 != 0;
         } else if (this.getPatches() != other.getPatches()) {
            return 0 != 0;
         } else {
            Object this$produce = this.getProduce();
            Object other$produce = other.getProduce();
            if (this$produce == null) {
               if (other$produce != null) {
                  return 0 != 0;
               }
            } else if (!this$produce.equals(other$produce)) {
               return 0 != 0;
            }

            label48: {
               Object this$cropState = this.getCropState();
               Object other$cropState = other.getCropState();
               if (this$cropState == null) {
                  if (other$cropState == null) {
                     break label48;
                  }
               } else if (this$cropState.equals(other$cropState)) {
                  break label48;
               }

               return 0 != 0;
            }

            return 1 != 0;
         }
      }
   }

   @Override
   public int hashCode() {
      int result = 1;
      long $doneEstimate = this.getDoneEstimate();
      result = result * 59 + (int)($doneEstimate >>> 32 ^ $doneEstimate);
      result = result * 59 + this.getStage();
      result = result * 59 + this.getPatches();
      Object $produce = this.getProduce();
      result = result * 59 + ($produce == null ? 43 : $produce.hashCode());
      Object $cropState = this.getCropState();
      result = result * 59 + ($cropState == null ? 43 : $cropState.hashCode());
      return result;
   }

   @Override
   public String toString() {
      return "PatchPrediction(produce=" + this.getProduce() + ", cropState=" + this.getCropState() + ", doneEstimate=" + this.getDoneEstimate() + ", stage=" + this.getStage() + ", stages=" + this.getPatches() + ")";
   }
}
