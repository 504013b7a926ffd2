/*
 * Counts a view's shared animatedValue up to a target on its own thread, adding one hundredth of
 * the view's totalAmount about every 33 ms and posting a redraw after each step.
 */
package com.chinamobile.n.flow.view;

class AnimationTask implements Runnable {

    final TasksCompletedView view;
    final int target;

    boolean running;


    AnimationTask(TasksCompletedView view, int targetNum) {
        this.view = view;
        this.target = targetNum;
        this.running = true;

    }

    @Override
    public void run() {
        while (running) {
            try {
                float stride = view.totalAmount / (float) (100);//每帧的数值增量

                Thread.sleep(33);
                view.animatedValue = (int) (stride + view.animatedValue);
                view.postInvalidate();
                // The last step can go past target, so the value is pinned to target before the
                // loop ends.
                if (view.animatedValue >= target) {
                    view.animatedValue = target;
                    running = false;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
}
